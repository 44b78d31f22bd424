/*
 * Each factory builds a one-shot animator, the chained setters store radius and colour, and one
 * terminal call hands off to go. go picks its path by whether an activity was given: the button
 * path reveals or hides the view itself, and the activity path grows a coloured cover over the
 * whole window. The end action runs when the animation ends, or at once when no animation can run.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Circular-reveal helper for the submit buttons: animate/shrink(view) closes the button into a
 * circle of the given radius and hides it (a progress bar shows in its place), restore(view) opens
 * it again, and animate(activity, view) fills the screen with a colour from the button before the
 * next screen opens. Below Lollipop the views only change visibility.
 */
public class ViewAnimator {
    /**
     * Milliseconds, shared by the button and window animations.
     */
    private static final long DURATION = 400L;

    private final Activity activity;
    private final View view;
    private final boolean show;
    /**
     * Stays 0 unless set, so the button then closes to, or opens from, a single point.
     */
    private int radius;
    private int colorRes = android.R.color.white;
    /**
     * Set only on the button path, and cancel stops it; the window fill's animator is not kept
     * here.
     */
    private Animator reveal;

    private ViewAnimator(Activity activity, View view, boolean show) {
        this.activity = activity;
        this.view = view;
        this.show = show;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(null, view, false);
    }

    public static ViewAnimator shrink(View view) {
        return new ViewAnimator(null, view, false);
    }

    public static ViewAnimator restore(View view) {
        return new ViewAnimator(null, view, true);
    }

    /**
     * With an activity, go always takes the fill path and the show flag plays no part.
     */
    public static ViewAnimator animate(Activity activity, View view) {
        return new ViewAnimator(activity, view, false);
    }

    /** Radius of the circle the button closes into (or opens from). */
    public ViewAnimator cornerRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ViewAnimator withRadius(int radius) {
        return cornerRadius(radius);
    }

    public ViewAnimator translationY(int radius) {
        return cornerRadius(radius);
    }

    public ViewAnimator withColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public void start() {
        go(null);
    }

    /**
     * Does the same as start(); the direction comes only from the factory used.
     */
    public void reverse() {
        go(null);
    }

    public void start(Runnable endAction) {
        go(endAction);
    }

    public void onEnd(Runnable endAction) {
        go(endAction);
    }

    public void withEndAction(Runnable endAction) {
        go(endAction);
    }

    /** Stops the button's animation and shows it again. */
    public void cancel() {
        // Listeners are removed before cancel because cancelling still calls onAnimationEnd, which
        // would hide the view and run the end action.
        view.animate().cancel();
        if (reveal != null) {
            reveal.removeAllListeners();
            reveal.cancel();
        }
        view.setVisibility(View.VISIBLE);
    }

    private void go(Runnable endAction) {
        if (activity != null) {
            fillActivity(endAction);
            return;
        }
        // Example: a 200 by 100 button gives centre (100, 50) and full = hypot(100, 50) ≈ 111.8,
        // the circle from the centre that just covers the corners.
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float full = (float) Math.hypot(cx, cy);
        // createCircularReveal exists from Lollipop and needs an attached view; otherwise only the
        // final visibility is set and the end action runs synchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !view.isAttachedToWindow()) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            runEnd(endAction);
            return;
        }
        // Made visible first, so a restored view shows its growing circle and a shrinking one is
        // seen closing.
        view.setVisibility(View.VISIBLE);
        // Hiding runs from full down to radius; showing runs from radius up to full.
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? radius : full, show ? full : radius);
        reveal = anim;
        anim.setDuration(DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
                runEnd(endAction);
            }
        });
        anim.start();
    }

    private void fillActivity(Runnable endAction) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !decor.isAttachedToWindow()) {
            runEnd(endAction);
            return;
        }
        // Window coordinates, because the cover is a child of the decor view, which fills the
        // window.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int cx = location[0] + view.getWidth() / 2;
        int cy = location[1] + view.getHeight() / 2;
        int w = decor.getWidth();
        int h = decor.getHeight();
        // Radius to the farthest window corner; for a 1080 by 1920 window and a button centred at
        // (540, 1500), it is hypot(540, 1500) ≈ 1594.2.
        float full = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));
        ImageView cover = new ImageView(activity);
        cover.setImageDrawable(new android.graphics.drawable.ColorDrawable(ContextCompat.getColor(activity, colorRes)));
        decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starting at half the button's width makes the colour seem to grow out of the button.
        Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, view.getWidth() / 2f, full);
        anim.setDuration(DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runEnd(endAction);
                // The colour stays a moment so the next screen opens over it, then goes.
                decor.postDelayed(() -> decor.removeView(cover), 1000L);
            }
        });
        anim.start();
    }

    private static void runEnd(Runnable endAction) {
        if (endAction != null) {
            endAction.run();
        }
    }
}
