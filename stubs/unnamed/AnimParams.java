// Stand-in for the activity-transition library's InfoBean (renamed into unnamed): where the launching view was and how big the screen is.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class AnimParams {
    public int screenWidth;
    public int screenHeight;
    /**
     * Size of the launching view.
     */
    public int width;
    public int height;
    /**
     * How far the layer the animation is drawn in lies below the screen top, and above its bottom.
     */
    public int offsetTop;
    public int offsetBottom;
    /**
     * The launching view's bounds on the screen.
     */
    public Rect rect = new Rect();
    /**
     * A picture of the launching view, or null.
     */
    public Bitmap bitmap;
}
