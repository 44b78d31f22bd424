// Stand-in for support-dynamic-animation's SpringForce: the spring's stiffness, damping ratio and final position.
package android.support.animation;

/**
 * Stiffness, damping ratio and final position of a spring, and the spring's closed-form motion (displacement at
 * a time from a start displacement and velocity, unit mass).
 */
public final class SpringForce {

    public static final float STIFFNESS_LOW = 200f;
    public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;

    private double mNaturalFreq = Math.sqrt(1500f); // medium stiffness
    private double mDampingRatio = 0.5f; // medium bouncy
    private final double mFinalPosition;

    public SpringForce(float finalPosition) {
        mFinalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        mNaturalFreq = Math.sqrt(stiffness);
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        mDampingRatio = dampingRatio;
        return this;
    }

    public float getFinalPosition() {
        return (float) mFinalPosition;
    }

    /** Displacement from the final position t seconds after starting at displacement x0 with velocity v0. */
    double displacement(double x0, double v0, double t) {
        double w = mNaturalFreq;
        double z = mDampingRatio;
        if (z < 1) {
            double wd = w * Math.sqrt(1 - z * z);
            return Math.exp(-z * w * t) * (x0 * Math.cos(wd * t) + (v0 + z * w * x0) / wd * Math.sin(wd * t));
        } else if (z == 1) {
            return (x0 + (v0 + w * x0) * t) * Math.exp(-w * t);
        } else {
            double root = w * Math.sqrt(z * z - 1);
            double r1 = -z * w + root;
            double r2 = -z * w - root;
            double c2 = (v0 - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            return c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
        }
    }
}
