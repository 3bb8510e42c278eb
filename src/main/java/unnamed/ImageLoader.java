package unnamed;

import android.widget.ImageView;

/**
 * Loads a photo file into an ImageView through Universal Image Loader, set up the way AppIconLoader
 * sets it up (so app icons and photos share one loader).
 */
public class ImageLoader {
    public static void loadImage(String path, ImageView imageView) {
        AppIconLoader.displayImage(path.contains("://") ? path : "file://" + path, imageView, null);
    }
}
