/*
 * When the launching intent carries a true "login" extra, this starts a close animation on the
 * activity through the launcher singleton. Without the extra, or when it is false, only the base
 * screen setup runs. The callback spins the given image half a turn while shrinking it to nothing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.just.library.R;

import unnamed.AnimParams;
import unnamed.AnimationCallback;
import unnamed.AnimationLauncher;

public class GesturePasswordActivityN extends BaseGesturePasswordActivityN {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isLogin = getIntent().getBooleanExtra("login", false);// 是否是登录流程
        if (isLogin) {
            AnimationLauncher.getInstance().setCallback(new AnimationCallback(R.color.white, R.color.white) {
                @Override
                public void animateClose(AnimParams params, final ImageView top) {
                    AnimatorSet set = new AnimatorSet();
                    // All three animators run together, so the rotation and both scales share one
                    // interpolator and one duration.
                    set.playTogether(
                            ObjectAnimator.ofFloat(top, "rotation", 0, 180),
                            ObjectAnimator.ofFloat(top, "scaleX", 1, 0),
                            ObjectAnimator.ofFloat(top, "scaleY", 1, 0)
                    );
                    set.setInterpolator(new AccelerateInterpolator());
                    // The duration is a quarter of animDuration times five, so an animDuration of
                    // 400 gives 500.
                    set.setDuration(animDuration / 4 * 5).start();
                }

                @Override
                public void onAnimationRestore(AnimParams params, final ImageView top) {
                }
            }).start(this, null);
        }
    }
}
