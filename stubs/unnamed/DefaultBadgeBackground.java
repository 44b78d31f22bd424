// Stand-in for MaterialDrawer's BadgeDrawableBuilder (renamed into unnamed): the rounded background of a drawer badge.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DefaultBadgeBackground {

    private static final int DEFAULT_COLOR = 0xFF757575;

    private final BadgeStyle style;

    public DefaultBadgeBackground(BadgeStyle style) {
        this.style = style;
    }

    /**
     * A pill in the style's background colour (grey when none is set).
     */
    public Drawable create(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
        ColorSpec background = style.getBackgroundColor();
        drawable.setColor(background != null ? background.color(context, DEFAULT_COLOR) : DEFAULT_COLOR);
        return drawable;
    }
}
