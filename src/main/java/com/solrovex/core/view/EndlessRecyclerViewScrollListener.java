/*
 * Scroll listener for infinite paging that asks for the next page when the last visible item nears
 * the end of the loaded data. Each onScrolled compares the item count with the count last
 * recorded. A rise ends the current load, a drop resets paging, and nearing the end calls
 * onLoadMore once and waits for the count to grow again. resetState returns the listener to its
 * starting condition.
 */
package com.solrovex.core.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Items left before the end that trigger a load, multiplied by the span count for grids: with
     * 3 spans it becomes 15.
     */
    private int mVisibleThreshold = 5;
    /**
     * Starts at 0, so the first onLoadMore receives page 1.
     */
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true so the first non-empty count is taken as a baseline, not as a finished load.
     */
    private boolean mLoading = true;
    private int mStartingPageIndex = 0;
    RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager gridLayoutManager) {
        mLayoutManager = gridLayoutManager;
        mVisibleThreshold = mVisibleThreshold * gridLayoutManager.getSpanCount();
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager) {
        mLayoutManager = linearLayoutManager;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        mLayoutManager = staggeredGridLayoutManager;
        mVisibleThreshold = mVisibleThreshold * staggeredGridLayoutManager.getSpanCount();
    }

    /**
     * Returns the largest position across staggered spans, such as 9 for [7, 9]; an empty array
     * gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            lastVisibleItemPosition = getLastVisibleItem(((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null));
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // A shrinking count means the data was replaced, so the page goes back to the start index.
        // Loading is set again only when the list is empty.
        if (totalItemCount < mPreviousTotalItemCount) {
            this.mCurrentPage = this.mStartingPageIndex;
            this.mPreviousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) { this.mLoading = true; }
        }

        // A load counts as finished only when the count has grown past the recorded one.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }


        // With threshold 5 and 20 items, last position 15 gives 20 > 20, so nothing happens, while
        // position 16 gives 21 > 20 and loads the next page.
        if (!mLoading && (lastVisibleItemPosition + mVisibleThreshold) > totalItemCount) {
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount, view);
            // Set after the call so no further request fires until the item count rises.
            mLoading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /**
     * After this, the next non-empty count becomes the baseline before another load can fire.
     */
    public void resetState() {
        this.mCurrentPage = this.mStartingPageIndex;
        this.mPreviousTotalItemCount = 0;
        this.mLoading = true;
    }
}
