// Stand-in for support-dynamic-animation's DynamicAnimation: the base of SpringAnimation and its animatable view properties.
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /** A float property of a View that an animation drives. */
    public abstract static class ViewProperty {
        final String mPropertyName;

        private ViewProperty(String name) {
            mPropertyName = name;
        }

        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    public abstract void start();
}
