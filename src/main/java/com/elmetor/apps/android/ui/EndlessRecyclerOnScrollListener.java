/*
 * Drives paging for a RecyclerView laid out by a LinearLayoutManager. On each scroll event it
 * reads the item count and first visible position from the manager and the child count from the
 * view. It then runs the same three steps as EndlessScrollListener, with a fixed threshold and
 * page numbers that start counting from 0.
 */
package com.elmetor.apps.android.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView twin of EndlessScrollListener: asks for the next page when the list scrolls to
 * within a few items of its end. The first request is for page 1, and it waits until the item
 * count grows before it asks again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager linearLayoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        // A smaller count means the list was cleared or reloaded, so paging starts over at page 0.
        // loading stays true only for an empty list, so the next nonempty count is taken as an
        // arrived page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 items, first visible 8 and 7 children: 8 + 7 + 5 = 20 ≥ 20, so page
        // currentPage + 1 is asked for.
        if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
