/*
 * Shows a vertical list of channel groups, each as a titled grid of channel logos. Every bind
 * builds a fresh ChannelAdapter over the group's items and routes three events into the one
 * RecyclerAdapter.Callback: grid cell taps to onItemClick, more-button taps to onMenuClick, and
 * title bar taps to onTitleClick with the whole group.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.models.api.livetv.channel.ChannelGroup;
import com.elmetor.apps.android.ui.viewholder.RibbonGridViewHolder;

import java.util.List;

public class ChannelPageAdapter extends RecyclerAdapter<RibbonGridViewHolder, List<ChannelGroup>> {

    /**
     * The same list passed to the super constructor; row positions index it directly.
     */
    private List<ChannelGroup> channelGroups;

    private MainActivity activity;

    private RecyclerAdapter.Callback callback;

    public ChannelPageAdapter(MainActivity activity, List<ChannelGroup> channelGroups, RecyclerAdapter.Callback callback) {
        super(channelGroups);
        this.channelGroups = channelGroups;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public RibbonGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the ribbon_expandable_grid layout; the two flags go to
        // RibbonGridViewHolder as they are.
        return new RibbonGridViewHolder(activity.getLayoutInflater().inflate(R.layout.ribbon_expandable_grid, parent, false), false, true);
    }

    @Override
    public void onBindViewHolder(RibbonGridViewHolder holder, int position) {
        final ChannelGroup channelGroup = channelGroups.get(position);

        holder.tvTitle.setText(channelGroup.getTitle());

        // A new inner adapter per bind means a recycled holder always shows this group's items,
        // not those of the group it held before.
        ChannelAdapter channelAdapter = new ChannelAdapter(activity, channelGroup.getItem(), new ChannelAdapter.OnMenuClick() {
            @Override
            public void onMenuClick(ChannelGroup.ItemEntity item, View v) {
                callback.onMenuClick(item, v);
            }
        });

        holder.gridView.setAdapter(channelAdapter);

        // Here position is the cell index inside this group's grid, so it indexes the group's own
        // item list; cell 2 of row 0 yields channelGroups.get(0).getItem().get(2).
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onItemClick(channelGroup.getItem().get(position));
            }
        });

        holder.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTitleClick(channelGroup);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per group; an empty list shows no rows.
        return channelGroups.size();
    }
}
