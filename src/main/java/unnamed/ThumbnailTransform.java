/*
 * Centre-crops every bitmap that Glide loads through it to the requested size, using bitmaps from
 * Glide's pool. It gives Glide one fixed identity for its caches: every instance equals every
 * other, so the caches share entries across instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation for the file-list thumbnails: the image is scaled and cropped from its
 * centre to fill the target square.
 */
public class ThumbnailTransform extends BitmapTransformation {
    /**
     * The id feeds both hashCode and the disk cache key. If what transform produces changes, the
     * id must change too, or Glide reuses cached results of the old output.
     */
    private static final String ID = "unnamed.ThumbnailTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThumbnailTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
