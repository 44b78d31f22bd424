/*
 * Lets a child be dragged downward and reports the drag to a Callback. Touch events go to a
 * ViewDragHelper, whose DragCallback allows only vertical, non-negative positions. It reports the
 * start, the progress as top divided by the height, and on release either onPullRelease or
 * onPullCancel. On cancel the child settles back to the top, driven frame by frame by
 * computeScroll.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-down-to-close container of the photo viewers. Its child follows a vertical drag; the
 * callback hears when the pull starts, how far it is (0 to 1 of the height), and whether it was
 * released far enough (a third of the height, a sixth when flung) to close or springs back.
 */
public class PullBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final int minimumFlingVelocity;
    private Callback callback;

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper's touch slop is scaled by the inverse of the sensitivity, so 1/8 needs a
        // longer movement before a drag starts.
        dragHelper = ViewDragHelper.create(this, 1f / 8f, new DragCallback());
        // In pixels per second, the same unit as the yvel passed to onViewReleased.
        minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch on a zoomed photo can leave the helper with a stale pointer.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // An event the helper cannot handle is dropped, returning false for that event only.
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the child one step toward the position given to settleCapturedViewAt, and asks for
        // another frame until it arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface Callback {
        void onPullStart();

        void onPullProgress(float progress);

        void onPullCancel();

        void onPullRelease();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured, so the whole content follows the finger.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Only downward pulls move the child.
            return Math.max(0, top);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range is what lets the helper start a vertical drag on a child.
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) {
                callback.onPullStart();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null && getHeight() > 0) {
                // For example, a top of 300 in a layout 1200 high reports 0.25.
                callback.onPullProgress((float) top / getHeight());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // For a height of 1200 the threshold is 400, or 200 for a downward fling faster than
            // the minimum. A release at top 300 therefore cancels when slow and closes when flung.
            int slop = yvel > minimumFlingVelocity ? getHeight() / 6 : getHeight() / 3;
            if (releasedChild.getTop() > slop) {
                if (callback != null) {
                    callback.onPullRelease();
                }
            } else {
                if (callback != null) {
                    callback.onPullCancel();
                }
                // Only the cancel path springs back; after onPullRelease the child stays where it
                // was dropped.
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
