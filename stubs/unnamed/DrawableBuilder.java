// Stand-in for Iconics' IconicsDrawable (renamed into unnamed): a Drawable that draws an icon glyph in a colour, at a size, on an optional background colour.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableBuilder extends Drawable {

    private final Context context;
    private final Transformation icon;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sizePx = -1;

    public DrawableBuilder(Context context, Transformation icon) {
        this.context = context;
        this.icon = icon;
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setColor(0xFF000000);
        backgroundPaint.setColor(0);
    }

    /**
     * The icon's colour.
     */
    public DrawableBuilder forResource(int color) {
        iconPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    /**
     * Width and height in dp.
     */
    public DrawableBuilder size(int sizeDp) {
        sizePx = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        setBounds(0, 0, sizePx, sizePx);
        invalidateSelf();
        return this;
    }

    /**
     * The colour drawn behind the icon.
     */
    public DrawableBuilder withColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidateSelf();
        return this;
    }

    public Drawable build() {
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || icon == null) {
            return;
        }
        if (backgroundPaint.getAlpha() != 0) {
            canvas.drawRect(bounds, backgroundPaint);
        }
        iconPaint.setTextSize(bounds.height());
        String glyph = String.valueOf(icon.getCharacter());
        float baseline = bounds.exactCenterY() - (iconPaint.descent() + iconPaint.ascent()) / 2f;
        canvas.drawText(glyph, bounds.exactCenterX(), baseline, iconPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        iconPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        iconPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
