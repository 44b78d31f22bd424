// Stand-in for ViewPagerLayoutManager's ScaleLayoutManager: a horizontal carousel LayoutManager on the support RecyclerView.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A horizontal carousel whose current item sits in the centre at full size while its neighbours, itemSpace
 * apart, shrink towards 0.8x with their distance from it.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager {

    private static final float MIN_SCALE = 0.8f;

    private final int itemSpace;
    private float offset;
    private int decoratedWidth;
    private int decoratedHeight;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public ScaleLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /** Distance between the centres of two neighbouring items. */
    int getInterval() {
        return decoratedWidth + itemSpace;
    }

    private float getMaxOffset() {
        return Math.max(0, (getItemCount() - 1) * getInterval());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        decoratedWidth = getDecoratedMeasuredWidth(first);
        decoratedHeight = getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * getInterval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, getMaxOffset()));
        layoutItems(recycler);
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int spaceMain = (width - decoratedWidth) / 2;
        int top = getPaddingTop() + (height - decoratedHeight) / 2;
        int interval = getInterval();
        for (int i = 0; i < getItemCount(); i++) {
            float x = i * interval - offset;
            if (spaceMain + x + decoratedWidth < 0 || spaceMain + x > width) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (int) (getPaddingLeft() + spaceMain + x);
            layoutDecorated(view, left, top, left + decoratedWidth, top + decoratedHeight);
            float scale = calculateScale(x);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            removeAndRecycleView(scrap.get(i).itemView, recycler);
        }
    }

    /** 1 at the centre, falling linearly to MIN_SCALE one item width away. */
    private float calculateScale(float x) {
        if (decoratedWidth == 0) return 1f;
        float delta = Math.min(Math.abs(x), decoratedWidth);
        return 1f - delta / decoratedWidth * (1f - MIN_SCALE);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        float newOffset = Math.max(0, Math.min(offset + dx, getMaxOffset()));
        int consumed = (int) (newOffset - offset);
        offset = newOffset;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount() && getItemCount() > 0) {
            return;
        }
        if (decoratedWidth > 0) {
            offset = position * getInterval();
        } else {
            pendingPosition = position;
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy(getOffsetToPosition(position), 0);
    }

    /** The position of the item nearest the centre. */
    int getCurrentPosition() {
        int interval = getInterval();
        if (interval == 0) return 0;
        return Math.max(0, Math.min(Math.round(offset / interval), getItemCount() - 1));
    }

    /** Pixels to scroll so that the item at position sits in the centre. */
    int getOffsetToPosition(int position) {
        return (int) (position * getInterval() - offset);
    }
}
