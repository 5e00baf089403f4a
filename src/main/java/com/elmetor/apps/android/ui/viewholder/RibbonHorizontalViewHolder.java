/*
 * Finds a horizontal ribbon row's title bar, title and inner RecyclerView, and hides the more
 * button when asked. It gives the inner list a horizontal LinearLayoutManager that uses the
 * activity as its Context.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;

/**
 * One horizontal ribbon as a row of a vertical list (ribbon_event_horizontal, the layout
 * RibbonRecycleView also inflates): a title bar and a list that scrolls sideways.
 */
public class RibbonHorizontalViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public RecyclerView recyclerView;
    public View titleBar;

    /**
     * showMoreButton false hides the title bar's more button.
     */
    public RibbonHorizontalViewHolder(View v, boolean showMoreButton, MainActivity activity) {
        super(v);
        // The title bar here is the view with id ll, while RibbonGridViewHolder uses card_view.
        titleBar = v.findViewById(R.id.ll);
        tvTitle = (TextView) v.findViewById(R.id.tv_ribbon_title);
        if (!showMoreButton) {
            v.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.horizontal_list_item);
        // The adapters only set an adapter, so the row scrolls sideways through this manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A RecyclerView lays out nothing without a layout manager, so this must run before the
        // row is shown.
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
