// Stand-in for the property-animation helper's range evaluator (renamed into unnamed): maps an animated fraction inside a range onto start..end.
package unnamed;

public class FloatRangeEvaluator {

    private FloatRangeEvaluator() {
    }

    /**
     * startValue before rangeStart, endValue after rangeEnd, and linearly between them inside the
     * range; e.g. 0.5 in the range 0..1 from 0 to 10 gives 5.
     */
    public static float evaluate(Object animatedValue, float startValue, float endValue, float rangeStart, float rangeEnd) {
        float fraction = ((Number) animatedValue).floatValue();
        if (fraction <= rangeStart) {
            return startValue;
        }
        if (fraction >= rangeEnd) {
            return endValue;
        }
        float rangeFraction = (fraction - rangeStart) / (rangeEnd - rangeStart);
        return startValue + rangeFraction * (endValue - startValue);
    }
}
