/*
 * Base for horizontal ribbon adapters that hold one data object and report clicks by adapter
 * index.
 */
package com.elmetor.apps.android.adapters;

import android.support.v7.widget.RecyclerView;

public abstract class RibbonAdapter<VH extends RecyclerView.ViewHolder, Data> extends RecyclerView.Adapter<VH> {

    protected Data data;
    /**
     * This stays null until setOnItemClick is called, and subclasses read it at click time.
     */
    protected OnItemClick onItemClick;


    protected RibbonAdapter(Data data) {
        this.data = data;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public Data getData() {
        return data;
    }

    /**
     * Click listener for ribbon items and their options.
     */
    public interface OnItemClick {
        void onItemClick(int index);

        void onOptionClick(int index);
    }
}
