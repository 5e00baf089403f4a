/*
 * Finds a ribbon row's title bar, title text and grid once, hides the more button when asked, and
 * sets the grid's expanded mode before any adapter is attached. All fields are public for the
 * adapter that binds the row.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.ui.ExpandableHeightGridView;

/**
 * One channel ribbon as a row of a vertical list (ribbon_expandable_grid, the layout RibbonGridView
 * also inflates): a title bar and a grid.
 */
public class RibbonGridViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ExpandableHeightGridView gridView;
    public View titleBar;

    /**
     * showMoreButton false hides the title bar's more button; isExpand true makes the grid show
     * all its rows, which a grid inside a list row needs.
     */
    public RibbonGridViewHolder(View v, boolean showMoreButton, boolean isExpand) {
        super(v);
        titleBar = v.findViewById(R.id.card_view);
        tvTitle = (TextView) v.findViewById(R.id.tv_ribbon_title);
        if (!showMoreButton) {
            // The more button is only hidden here and never shown again, so a recycled holder
            // keeps the choice made when it was built.
            v.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
        gridView = (ExpandableHeightGridView) v.findViewById(R.id.gv);
        gridView.setExpanded(isExpand);
    }
}
