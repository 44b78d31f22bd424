// Stand-in for materialize's ColorHolder (renamed into unnamed): a colour given as an int or a colour resource, the base of ColorSpec.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class ColorSpecBase {

    private int colorInt;
    private boolean colorIntSet;
    private int colorRes = -1;

    public void setColor(int colorInt) {
        this.colorInt = colorInt;
        this.colorIntSet = true;
    }

    /**
     * The colour, or fallback when none is set.
     */
    public int color(Context context, int fallback) {
        if (colorIntSet) {
            return colorInt;
        }
        if (colorRes != -1) {
            return ContextCompat.getColor(context, colorRes);
        }
        return fallback;
    }

    public boolean isSet() {
        return colorIntSet || colorRes != -1;
    }

    /**
     * Gives textView the holder's colour, else fallback; with neither it keeps its colour.
     */
    public static void applyTo(ColorSpecBase colorHolder, TextView textView, ColorStateList fallback) {
        if (textView == null) {
            return;
        }
        if (colorHolder != null && colorHolder.isSet()) {
            textView.setTextColor(colorHolder.color(textView.getContext(), 0));
        } else if (fallback != null) {
            textView.setTextColor(fallback);
        }
    }
}
