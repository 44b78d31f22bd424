/*
 * Turns a RecyclerView into a pager that settles on one page at a time and reports page events to
 * an optional OnViewPagerListener. Attaching to a window installs the PagerSnapHelper and a child
 * attach listener. Every scroll stores its requested delta in drift, and the detach callback reads
 * drift to say whether the released page left while the list moved forward. When scrolling settles
 * to idle, the snap helper's current view gives the selected position and whether it is the last
 * item.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that pages like a ViewPager: a PagerSnapHelper settles one page at a time and
 * the listener hears when the first page is ready, when a page is selected and when one is
 * released.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Decides which child is the current page, both while settling and when onScrollStateChanged
     * asks for the selected view.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * May stay null; each callback checks for null before calling it.
     */
    private OnViewPagerListener onViewPagerListener;
    // Sign of the last scroll: positive when the list moved forward.
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires whenever a view attaches while it is the only child, which on the
                    // first layout is the first page.
                    if (onViewPagerListener != null && getChildCount() == 1) {
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (onViewPagerListener != null) {
                        // A zero drift counts as forward, so a page released before any scroll is
                        // reported as released forward.
                        onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.onViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping starts only once the manager is attached, because the helper needs the
        // RecyclerView itself.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing the listener stops page events from a RecyclerView this manager no longer lays
        // out, and avoids a duplicate listener if it attaches again.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so a fling from page 2 to page 3 gives one
        // onPageSelected(3, ...) and nothing in between.
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // With 10 items the last page is position 9, so the flag is true only there.
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested delta before super consumes it; only one of the two overrides runs,
        // depending on the orientation.
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
