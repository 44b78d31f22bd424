// Stand-in for support-dynamic-animation's SpringAnimation: moves a view property to its final position along a spring.
package android.support.animation;

import android.animation.TimeAnimator;
import android.view.View;

/**
 * Drives a view property from its current value towards the final position along a spring (SpringForce), frame
 * by frame on a TimeAnimator, starting with the given velocity.
 */
public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    // the spring has settled when within half a pixel of the end and slower than 31.25 px/s
    private static final double VALUE_THRESHOLD = 0.5;
    private static final double VELOCITY_THRESHOLD = VALUE_THRESHOLD * 62.5;

    private final View mView;
    private final ViewProperty mProperty;
    private final SpringForce mSpring;
    private float mStartVelocity = 0;
    private TimeAnimator mAnimator;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        mView = view;
        mProperty = property;
        mSpring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return mSpring;
    }

    /** Velocity in pixels per second at the start. */
    public SpringAnimation setStartVelocity(float startVelocity) {
        mStartVelocity = startVelocity;
        return this;
    }

    private boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        final double x0 = mProperty.getValue(mView) - mSpring.getFinalPosition();
        final double v0 = mStartVelocity;
        mAnimator = new TimeAnimator();
        mAnimator.setTimeListener((animation, totalTime, deltaTime) -> {
            double t = totalTime / 1000.0;
            double x = mSpring.displacement(x0, v0, t);
            double v = (mSpring.displacement(x0, v0, t + 0.001) - x) / 0.001;
            if (Math.abs(x) < VALUE_THRESHOLD && Math.abs(v) < VELOCITY_THRESHOLD) {
                mProperty.setValue(mView, mSpring.getFinalPosition());
                animation.end();
            } else {
                mProperty.setValue(mView, (float) (mSpring.getFinalPosition() + x));
            }
        });
        mAnimator.start();
    }
}
