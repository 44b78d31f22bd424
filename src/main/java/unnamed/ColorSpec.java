/*
 * Builds a color spec from a packed ARGB color int through the inherited setter.
 */
package unnamed;

import android.support.annotation.ColorInt;

public class ColorSpec extends ColorSpecBase {

    public static ColorSpec of(@ColorInt int color) {
        ColorSpec colorSpec = new ColorSpec();
        colorSpec.setColor(color);
        return colorSpec;
    }
}
