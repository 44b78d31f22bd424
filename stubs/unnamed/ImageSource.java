// Stand-in for materialize's ImageHolder (renamed into unnamed): an image given as a Uri, Drawable, Bitmap or drawable resource; the base of ImageRequest.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class ImageSource {

    private Uri uri;
    private Drawable drawable;
    private Bitmap bitmap;
    private int resId = -1;

    public ImageSource(Uri uri) {
        this.uri = uri;
    }

    public ImageSource(Drawable drawable) {
        this.drawable = drawable;
    }

    public ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageSource(int resId) {
        this.resId = resId;
    }

    public Uri getUri() {
        return uri;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * -1 when the image is no resource.
     */
    public int getResId() {
        return resId;
    }

    /**
     * Sets the image on imageView; false when there is none. tag names the request for loaders.
     */
    public boolean loadInto(ImageView imageView, String tag) {
        if (uri != null) {
            imageView.setImageURI(uri);
        } else if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (resId != -1) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageBitmap(null);
            return false;
        }
        return true;
    }
}
