// Stand-in for the activity-transition library's TransitionsHelper (renamed into unnamed): opens an activity from a view and reveals it with a circle growing from that view.
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import sydelia.me.library.view.CirleAnimView;

public class AnimationLauncher {

    private static AnimationLauncher instance;

    /**
     * The launching view's data, by the class name of the activity launched.
     */
    private static final Map<String, AnimParams> PENDING = new HashMap<>();

    private AnimationCallback callback;

    private AnimationLauncher() {
    }

    public static synchronized AnimationLauncher getInstance() {
        if (instance == null) {
            instance = new AnimationLauncher();
        }
        return instance;
    }

    /**
     * Records where view is, starts the intent's activity without a window animation; that
     * activity's start(..) then plays the reveal.
     */
    public static void launch(Activity activity, Intent intent, View view) {
        AnimParams params = new AnimParams();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        params.screenWidth = metrics.widthPixels;
        params.screenHeight = metrics.heightPixels;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            params.width = view.getWidth();
            params.height = view.getHeight();
            params.rect.set(location[0], location[1], location[0] + params.width, location[1] + params.height);
            if (params.width > 0 && params.height > 0) {
                Bitmap bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                params.bitmap = bitmap;
            }
        }
        if (intent.getComponent() != null) {
            synchronized (PENDING) {
                PENDING.put(intent.getComponent().getClassName(), params);
            }
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public AnimationLauncher setCallback(AnimationCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * In the launched activity: covers it, animates the launching view's picture (in target, or in
     * a new ImageView where it was) through the callback and reveals the screen with a growing
     * circle. Does nothing if the activity was not started by launch(..).
     */
    public void start(final Activity activity, final ImageView target) {
        final AnimationCallback showMethod = callback;
        callback = null;
        final AnimParams params;
        synchronized (PENDING) {
            params = PENDING.remove(activity.getClass().getName());
        }
        if (params == null || showMethod == null) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            int[] contentLocation = new int[2];
            content.getLocationOnScreen(contentLocation);
            params.offsetTop = contentLocation[1];
            params.offsetBottom = 0;
            params.screenWidth = Math.max(1, content.getWidth());
            params.screenHeight = Math.max(1, content.getHeight());

            final FrameLayout overlay = new FrameLayout(activity);
            CirleAnimView cover = new CirleAnimView(activity);
            overlay.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView top = target;
            if (top == null) {
                top = new ImageView(activity);
                top.setImageBitmap(params.bitmap);
                FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(params.width, params.height);
                topParams.leftMargin = params.rect.left;
                topParams.topMargin = params.rect.top - params.offsetTop;
                overlay.addView(top, topParams);
            }
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            int startColor = activity.getResources().getColor(showMethod.startColorRes);
            int endColor = activity.getResources().getColor(showMethod.endColorRes);
            cover.setPaintColor(startColor);
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
            colorAnimator.setDuration(showMethod.animDuration);
            colorAnimator.addUpdateListener(animation -> cover.setPaintColor((Integer) animation.getAnimatedValue()));
            colorAnimator.start();

            showMethod.onAnimationRestore(params, top);
            showMethod.animateClose(params, top);
            cover.startAnimation(params);
            overlay.postDelayed(() -> {
                content.removeView(overlay);
                params.bitmap = null;
            }, showMethod.animDuration * 3L);
        });
    }
}
