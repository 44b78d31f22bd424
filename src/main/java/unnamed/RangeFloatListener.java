/*
 * Changes a float property of a view while an animation runs, like its parent. Instead of writing
 * the raw animated value, it first passes that value to FloatRangeEvaluator.evaluate. The call
 * also receives the stored start and end values and the range bounds.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

public class RangeFloatListener extends InterpolatedFloatListener {
   private static final String TAG = "Ccccccccccccccc";
   private float endValue;
   private float rangeEnd;
   private float rangeStart;
   private float startValue;

   public RangeFloatListener(@NonNull View view, @NonNull Property<View, Float> property, float rangeStart, float rangeEnd) {
      // Defaults startValue to 0 and endValue to 1, and passes the rest to the full constructor.
      this(view, property, 0.0F, 1.0F, rangeStart, rangeEnd);
   }

   public RangeFloatListener(@NonNull View view, @NonNull Property<View, Float> property, float startValue, float endValue, float rangeStart, float rangeEnd) {
      super(view, property);
      this.startValue = startValue;
      this.endValue = endValue;
      this.rangeStart = rangeStart;
      this.rangeEnd = rangeEnd;
   }

   @Override
   public void onAnimationUpdate(@NonNull ValueAnimator animation) {
      // The raw animated value is passed uncast, and evaluate's result is what gets written to the
      // view.
      this.property.set(this.view, FloatRangeEvaluator.evaluate(animation.getAnimatedValue(), this.startValue, this.endValue, this.rangeStart, this.rangeEnd));
   }
}
