/*
 * Pages an AbsListView. The list calls onScroll with its window position and item count, and
 * onScroll moves between a waiting state and a ready state, calling the subclass's onLoadMore once
 * each time the threshold is crossed; onScrollStateChanged does nothing. The subclass must append
 * items so the count grows, since only a larger count clears loading.
 */
package com.elmetor.apps.android.ui;

import android.widget.AbsListView;

/**
 * Asks for the next page when a list or grid scrolls to within visibleThreshold items of its end.
 * Pages count up from startPage: with startPage 0 the first request is for page 1, since page 0
 * is the one already shown. After a request it waits until the item count grows before it asks
 * again, so a failed page is not asked for twice.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold;
    private int startPage;
    private int currentPage;
    private int previousTotalItemCount = 0;
    // True until the first items are seen, and again while a requested page is awaited.
    private boolean loading = true;

    /**
     * currentPage starts at startPage and goes back to it when the list shrinks. A
     * visibleThreshold of 0 waits until the last item is visible.
     */
    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startPage = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrunken list was reloaded from its start, so paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startPage;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // More items arrived, so the awaited page is in.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with visibleThreshold 5, 30 items, first visible 20 and 6 shown: 20 + 6 + 5
        // = 31 ≥ 30, so page startPage + 1 is requested with totalItemsCount 30. No further call
        // comes until the count exceeds 30.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loads page number page; totalItemsCount is the number of items shown when it was asked for.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
