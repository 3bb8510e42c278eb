package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorvaria.cleaner.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows app icons through Universal Image Loader: an icon is addressed by the URI
 * {@link #getIconUri(String)} gives, which the loader's downloader reads from the package manager.
 */
public class AppIconLoader {

    private static final String SCHEME = "appicon://";

    public static String getIconUri(String packageName) {
        // Even building a URI runs init, so setup happens before the URI can reach ImageLoader by
        // any path.
        init(AppContext.getContext());
        return SCHEME + packageName;
    }

    /** Shows the icon of an installed package. */
    public static void displayIcon(String packageName, ImageView view, DisplayImageOptions options) {
        displayImage(getIconUri(packageName), view, options);
    }

    /** Shows an image by URI, icon URIs included. */
    public static void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        init(view.getContext());
        ImageLoader.getInstance().displayImage(uri, view, options);
    }

    /**
     * Synchronized together with the isInited check, so the loader is configured once; if it was
     * already set up, its configuration stays as it is.
     */
    private static synchronized void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            Context app = context.getApplicationContext();
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .imageDownloader(new IconDownloader(app)).build());
        }
    }

    private static class IconDownloader extends BaseImageDownloader {

        IconDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            if (!imageUri.startsWith(SCHEME)) {
                return super.getStreamFromOtherSource(imageUri, extra);
            }
            Drawable icon = PackageUtils.getAppIcon(context, imageUri.substring(SCHEME.length()));
            Bitmap bitmap = BitmapLoader.toBitmap(icon);
            // A missing icon becomes an IOException, so ImageLoader reports a failed load.
            if (bitmap == null) {
                throw new IOException("no icon for " + imageUri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and transparency is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        }
    }
}
