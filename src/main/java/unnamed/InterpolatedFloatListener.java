/*
 * Writes each animation frame's value directly to a float Property of a View. The start, end and
 * cancel events are ignored, so only update frames have any effect.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Property;
import android.view.View;

public class InterpolatedFloatListener implements AnimationListener {
   @NonNull
   protected Property<View, Float> property;
   @Nullable
   protected View view;

   public InterpolatedFloatListener(@Nullable View view, @NonNull Property<View, Float> property) {
      this.view = view;
      this.property = property;
   }

   @Override
   public void onAnimationCancel(ValueAnimator animation) {
   }

   @Override
   public void onAnimationEnd(ValueAnimator animation) {
   }

   @Override
   public void onAnimationStart(ValueAnimator animation) {
   }

   @Override
   public void onAnimationUpdate(@NonNull ValueAnimator animation) {
      // If either view or property is null, the frame is skipped instead of throwing.
      if(this.property != null && this.view != null) {
         // The cast unboxes the animated value. It fails with ClassCastException if the animator
         // does not produce a Float.
         this.property.set(this.view, (float) animation.getAnimatedValue());
      }

   }
}
