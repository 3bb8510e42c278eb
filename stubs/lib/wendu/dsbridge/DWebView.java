/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge, not served by any registry): a plain WebView
 * with the file-chooser callback that pages use to pick files.
 */
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {

    /** Old WebView file-chooser entry points, which the real DWebView passes on. */
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
