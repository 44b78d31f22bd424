// Stand-in for ViewPagerLayoutManager's CenterSnapHelper (obfuscated name): snaps a ScaleLayoutManager carousel to its centre item.
package com.leochuan;

import android.support.v7.widget.RecyclerView;

/**
 * Attached with Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(RecyclerView), it settles a ScaleLayoutManager carousel on the
 * item nearest the centre when scrolling stops, and a fling moves one item on.
 */
public class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        private boolean mScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToCenter();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    private final RecyclerView.OnFlingListener mFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            ScaleLayoutManager layoutManager = layoutManager();
            if (layoutManager == null || mRecyclerView.getAdapter() == null) {
                return false;
            }
            int minFling = mRecyclerView.getMinFlingVelocity();
            if (Math.abs(velocityX) < minFling) {
                return false;
            }
            int target = layoutManager.getCurrentPosition() + (velocityX > 0 ? 1 : -1);
            target = Math.max(0, Math.min(target, layoutManager.getItemCount() - 1));
            mRecyclerView.smoothScrollBy(layoutManager.getOffsetToPosition(target), 0);
            return true;
        }
    };

    /** attachToRecyclerView */
    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            if (mRecyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            mRecyclerView.addOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(mFlingListener);
        }
    }

    private ScaleLayoutManager layoutManager() {
        RecyclerView.LayoutManager manager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        return manager instanceof ScaleLayoutManager ? (ScaleLayoutManager) manager : null;
    }

    private void snapToCenter() {
        ScaleLayoutManager layoutManager = layoutManager();
        if (layoutManager == null) {
            return;
        }
        int delta = layoutManager.getOffsetToPosition(layoutManager.getCurrentPosition());
        if (delta != 0) {
            mRecyclerView.smoothScrollBy(delta, 0);
        }
    }
}
