/*
 * Lays out tag ribbons in rows, each a title bar over a nested horizontal RecyclerView driven by
 * ClipHorizontalAdapterByTag. Index-based clicks from the nested adapter are turned back into the
 * row's ribbon and item, then passed to the Callback given in the constructor. Title bar taps go
 * to the same Callback. A new nested adapter and listener are made on every bind, so a recycled
 * row never keeps its earlier ribbon.
 */
package com.elmetor.apps.android.adapters.clips;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.ui.viewholder.RibbonHorizontalViewHolder;

import java.util.List;

public class ClipHorizontalPageAdapterBySub extends RecyclerAdapter<RibbonHorizontalViewHolder, List<TagDataEntitySub>> {

    private MainActivity activity;
    /**
     * This field hides the base class's callback; the listeners below use this one, set by the
     * constructor, not the one that setCallback writes.
     */
    private Callback callback;

    public ClipHorizontalPageAdapterBySub(MainActivity activity, List<TagDataEntitySub> ribbons, Callback callback) {
        super(ribbons);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public RibbonHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not read.
        return new RibbonHorizontalViewHolder(
                activity.getLayoutInflater().inflate(R.layout.ribbon_event_horizontal, parent, false)
                , true
                , activity
        );
    }

    @Override
    public void onBindViewHolder(RibbonHorizontalViewHolder holder, final int position) {
        // The ribbon is captured as final so each listener made below refers to this row's ribbon.
        final TagDataEntitySub ribbon = data.get(position);
        holder.tvTitle.setText(ribbon.getRibbonName());

        // The nested adapter is replaced on every bind, so the inner list always shows the current
        // ribbon's items.
        ClipHorizontalAdapterByTag ribbonAdapter = new ClipHorizontalAdapterByTag(activity, ribbon);
        holder.recyclerView.setAdapter(ribbonAdapter);
        ribbonAdapter.setOnItemClick(new RibbonAdapter.OnItemClick() {
            @Override
            public void onItemClick(int index) {
                // The index is mapped back through the ribbon captured for this row.
                callback.onItemClick(ribbon, ribbon.getItems().get(index));
            }

            @Override
            public void onOptionClick(int index) {
                // The view argument is null here, so onMenuClick gets no anchor view from this
                // path.
                callback.onMenuClick(ribbon.getItems().get(index), null);
            }
        });

        holder.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTitleClick(ribbon);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per ribbon in the list given to the constructor.
        return data.size();
    }
}
