/*
 * Turns a Drawable into compressed bytes in the given format using ConvertUtils.bitmap2Bytes; a
 * null drawable gives null.
 */
package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.utils.ConvertUtils;

/**
 * App icons as bytes, for storing them with the hidden apps.
 */
public class IconUtils {

    public static byte[] drawableToBytes(Drawable drawable, Bitmap.CompressFormat format) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is used directly; any other drawable is drawn onto a new
        // ARGB canvas.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so each side is clamped to 1 to keep
            // createBitmap valid.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return ConvertUtils.bitmap2Bytes(bitmap, format);
    }
}
