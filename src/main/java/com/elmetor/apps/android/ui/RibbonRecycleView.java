/*
 * Inflates a titled, horizontally scrolling list section around a RibbonAdapter and exposes its
 * root view. The adapter's item clicks, its option clicks and the title bar's click are relayed to
 * a RibbonRecyclerCallback. Each listener reads the callback field when it fires, so the callback
 * can be set, replaced or cleared at any time.
 */
package com.elmetor.apps.android.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.adapters.RibbonRecyclerCallback;

public class RibbonRecycleView {

    private View view;
    private RibbonRecyclerCallback callback;

    public RibbonRecycleView(Context context, int layoutId, ViewGroup parent, String title, final RibbonAdapter adapter, boolean showMoreButton) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layoutId, parent, false);
        final View titleBar = view.findViewById(R.id.ll);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ribbon_title);
        // Unlike the grid ribbon, this one keeps the title bar visible even when title is null.
        tvTitle.setText(title);

        if (!showMoreButton) {
            view.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }

        RecyclerView horizontalList = (RecyclerView) view.findViewById(R.id.horizontal_list_item);
        // Each RecyclerView needs its own layout manager, so one is made per ribbon; HORIZONTAL
        // makes the list a side-scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalList.setLayoutManager(linearLayoutManager);
        horizontalList.setAdapter(adapter);

        // Item and option taps come through the adapter's own listener, because RecyclerView has
        // no item click listener like GridView's.
        adapter.setOnItemClick(new RibbonAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (callback != null) {
                    callback.onItemClick(adapter, position);
                }
            }

            @Override
            public void onOptionClick(int position) {
                if (callback != null) {
                    callback.onItemOptionClick(adapter, position);
                }
            }
        });

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTitleClick(adapter);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setCallback(RibbonRecyclerCallback callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }
}
