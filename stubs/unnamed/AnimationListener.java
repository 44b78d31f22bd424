// Stand-in for the property-animation helper's listener (renamed into unnamed): the stages of a ValueAnimator run.
package unnamed;

import android.animation.ValueAnimator;

public interface AnimationListener {
    void onAnimationStart(ValueAnimator animation);

    void onAnimationEnd(ValueAnimator animation);

    void onAnimationCancel(ValueAnimator animation);

    void onAnimationUpdate(ValueAnimator animation);
}
