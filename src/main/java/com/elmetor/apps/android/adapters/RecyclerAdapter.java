/*
 * Base for RecyclerView adapters that hold one data object of any type, an optional unsorted copy
 * and a Callback. Subclasses read these fields directly, and getData returns the same data
 * reference.
 */
package com.elmetor.apps.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder, Data> extends RecyclerView.Adapter<VH> {

    protected Data data;
    /**
     * Only the two-argument constructor sets this field; otherwise it stays null.
     */
    protected Data unsortedData;
    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected RecyclerAdapter(Data data) {
        this.data = data;
    }

    protected RecyclerAdapter(Data data, Data unsortedData) {
        this.data = data;
        this.unsortedData = unsortedData;
    }

    public Data getData() {
        return data;
    }

    /**
     * The callback field uses the raw type, so Entity and SubEntity are not checked when
     * subclasses call it.
     */
    public interface Callback<Entity, SubEntity> {
        void onTitleClick(Entity item);

        void onItemClick(Entity item, SubEntity subEntity);

        void onItemClick(SubEntity subEntity);

        void onMenuClick(SubEntity subEntity, View view);
    }
}
