/*
 * Inflates a titled grid section from a given layout, wires it to an ArrayAdapter, and exposes the
 * root view for the caller to add. Item taps and title-bar taps are forwarded to the
 * RibbonGridViewCallback given to setCallback. They are dropped while no callback is set or after
 * removeCallback. Each listener reads the field when it fires, so the callback can be changed at
 * any time.
 */
package com.elmetor.apps.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonGridViewCallback;

public class RibbonGridView {

    private View view;
    private ExpandableHeightGridView gridView;
    private RibbonGridViewCallback callback;

    public RibbonGridView(Context context, int layoutId, ViewGroup parent, String title, final ArrayAdapter adapter, boolean showMoreButton, boolean isExpand) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the inflated view is not yet inside parent; the caller adds
        // getView() itself.
        view = inflater.inflate(layoutId, parent, false);
        final View titleBar = view.findViewById(R.id.card_view);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_ribbon_title);
        // A null title hides the whole title bar, which also removes its click target for
        // onTitleClick.
        if (title != null) {
            tvTitle.setText(title);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (!showMoreButton) {
            View more = view.findViewById(R.id.iv_more);
            more.setVisibility(View.GONE);
        }

        gridView = (ExpandableHeightGridView) view.findViewById(R.id.gv);
        gridView.setExpanded(isExpand);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The adapter is passed along with the position so that a callback shared by
                    // several ribbons can tell them apart.
                    callback.onItemClick(adapter, position);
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

    public ExpandableHeightGridView getGridView() {
        return gridView;
    }

    public View getView() {
        return view;
    }

    public void setCallback(RibbonGridViewCallback callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setNumberColumn(int column){
        gridView.setNumColumns(column);
    }
}
