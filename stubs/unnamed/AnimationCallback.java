// Stand-in for the activity-transition library's ColorShowMethod (renamed into unnamed): the colours and the animation of the launching view's picture.
package unnamed;

import android.widget.ImageView;

public abstract class AnimationCallback {

    protected int animDuration = 300;
    protected final int startColorRes;
    protected final int endColorRes;

    /**
     * The reveal's cover fades from the start colour to the end colour (both colour resources).
     */
    public AnimationCallback(int startColorRes, int endColorRes) {
        this.startColorRes = startColorRes;
        this.endColorRes = endColorRes;
    }

    /**
     * Animates the picture of the launching view (top) away while the new screen is revealed.
     */
    public abstract void animateClose(AnimParams params, ImageView top);

    /**
     * Called first, to load or restore what top shows before it is animated.
     */
    public abstract void onAnimationRestore(AnimParams params, ImageView top);
}
