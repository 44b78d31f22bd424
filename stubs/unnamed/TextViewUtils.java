// Stand-in for materialize's UIUtils (renamed into unnamed): view helpers.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
