/*
 * Makes a blurred copy of a bitmap: each output pixel is the plain average of the square of
 * neighbours around it, clipped at the edges. An optional text mark is then drawn centred on the
 * copy, and the source can be recycled once its pixels have been read.
 */
package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Blurred copies of bitmaps (the marked shortcut icons).
 */
public class BitmapUtils {

    /**
     * A box-blurred copy of the bitmap with the mark text, if any, drawn in its centre; null when
     * there is no bitmap. With recycleSource the original is recycled.
     */
    public static Bitmap blurBitmap(Bitmap source, String mark, boolean recycleSource) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The radius grows with the shorter side. Example: a 96×96 icon gives 96/16 = 6, a 13×13
        // window of 169 pixels. Any side under 32 gives radius 1.
        int radius = Math.max(1, Math.min(width, height) / 16);
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // n counts only neighbours inside the bitmap, so edge pixels average fewer values;
                // with radius 1 a corner averages 4. The centre pixel is always counted, so n ≥ 1
                // and the division is safe.
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int c = pixels[yy * width + xx];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                out[y * width + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        // A bitmap made from an int array is immutable, and the Canvas below needs the mutable
        // copy.
        Bitmap result = Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (!TextUtils.isEmpty(mark)) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // The text height is a quarter of the bitmap height.
            paint.setTextSize(height / 4f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Subtracting half of (descent + ascent) moves the baseline so the text is centred
            // vertically, not just horizontally.
            canvas.drawText(mark, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // This runs after getPixels, and result shares no pixels with source, so recycling is done
        // only after the copy exists.
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }
}
