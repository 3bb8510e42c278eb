/*
 * Passes WebView file-chooser requests on to a host callback, which opens the picker and later
 * delivers the chosen files through the given ValueCallback. The Uri[] form comes from
 * onShowFileChooser, and both single-Uri openFileChooser forms go to openChooser.
 */
package web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

/**
 * desc   : FileChooserClient dsbridge文件选择回调
 */

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {
    public interface FileChooserCallback{
        void showFileChooser(ValueCallback<Uri[]> uploadMsg);
        void openChooser(ValueCallback<Uri> uploadMsg,String acceptType);
    }
    /**
     * Used without a null check, so a host must be supplied.
     */
    private FileChooserCallback host;

    public FileChooserClient(FileChooserCallback host) {
        this.host = host;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        host.showFileChooser(filePathCallback);
        // Returning true tells the WebView that the host will answer the callback.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback,String acceptType) {
        host.openChooser(valueCallback,acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback,String acceptType,String capture) {
        // The capture argument is ignored; this behaves like the two-argument form.
        host.openChooser(valueCallback,acceptType);
    }
}
