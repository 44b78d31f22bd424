// Stand-in for MaterialDrawer's DrawerImageLoader (renamed into unnamed): loads web images (http/https) into drawer ImageViews with Glide.
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Starts loading a web image and returns true; any other uri is left to the caller (false).
     */
    public boolean loadWithTransformation(ImageView imageView, Uri uri, String tag) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        Glide.with(imageView).load(uri).into(imageView);
        return true;
    }
}
