// Stand-in for com.baoyz.widget.PullRefreshLayout (baoyz's PullRefreshLayout library), which is not
// served here. It hands the work on to the support library's SwipeRefreshLayout: a pull on its one
// content child calls the OnRefreshListener, and setRefreshing stops the indicator.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Extends SwipeRefreshLayout, unlike the library's class, which extends ViewGroup directly.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    /** Given to the inherited setOnRefreshListener. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
