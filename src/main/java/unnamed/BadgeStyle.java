/*
 * Holds the look of a numeric badge: a style resource, optional text and background colors, a text
 * size, and padding and minimum width in dp. applyTo puts these on a TextView. It sets a
 * background, then a text color, then converts the dp values to pixels for the view's context and
 * sets padding and minimum width.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zalvatra.anzenbokusufakelite.R;

public class BadgeStyle{
    private int badgeStyle = R.style.material_drawer_badge;
    private ColorSpec textColor, backgroundColor;
    private DimensionSpec textDimension;

    /**
     * Defaults are in dp and become pixels only in applyTo, so one BadgeStyle gives the same
     * physical size on screens of any density.
     */
    private DimensionSpec paddingVertical = DimensionSpec.of(2);
    private DimensionSpec paddingHorizontal = DimensionSpec.of(3);
    private DimensionSpec minWidth = DimensionSpec.of(20);

    public int getBadgeStyle() {
        return badgeStyle;
    }

    public ColorSpec getColor(){
        return color;
    }
    public ColorSpec getBackgroundColor() {
        return backgroundColor;
    }



    public DimensionSpec getTextDimension() {
        return textDimension;
    }

    public void applyTo(TextView nameView) {
        applyTo(nameView, null);
    }

    private Drawable backgroundDrawable;
    private ColorSpec color;

    /**
     * When no background drawable is set, a DefaultBadgeBackground is built from this style. Text
     * color comes from textColor first, then from fallback. When both are null the view keeps its
     * current color.
     */
    public void applyTo(TextView badge, ColorStateList fallback) {
        Context ctx = badge.getContext();

        if ( backgroundDrawable == null ) {
            // Load the default
            Drawable d = new DefaultBadgeBackground(this).create(ctx);
            TextViewUtils.setBackground(badge, d);
        } else {
            // Load the specified background
            TextViewUtils.setBackground(badge, backgroundDrawable);
        }

        if ( textColor != null ) {
            ColorSpec.applyTo(textColor, badge, null);
        } else if ( fallback != null ) {
            badge.setTextColor(fallback);
        }

        // Horizontal padding goes on left and right and vertical padding on top and bottom, so the
        // badge text stays centred.
        int pH = paddingHorizontal.toPixels(ctx);
        int pV = paddingVertical.toPixels(ctx);
        badge.setPadding(pH,pV,pH,pV);
        badge.setMinWidth(minWidth.toPixels(ctx));
    }

}
