/*
 * Shows a vertical list of ribbons from a channel detail, each as a titled grid of cover images.
 * Every bind builds a fresh ChannelAdapterSub over the ribbon's items and sends grid cell taps to
 * onItemClick and more-button taps to onMenuClick on the shared RecyclerAdapter.Callback; title
 * bar taps are not routed here.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.models.api.livetv.ChannelDetailSub;
import com.elmetor.apps.android.ui.viewholder.RibbonGridViewHolder;

import java.util.List;

public class ChannelPageAdapterSub extends RecyclerAdapter<RibbonGridViewHolder, List<ChannelDetailSub.RibbonsEntity>> {

    /**
     * The same list passed to the super constructor; row positions index it directly.
     */
    private List<ChannelDetailSub.RibbonsEntity> channelGroups;

    private MainActivity activity;

    private RecyclerAdapter.Callback callback;

    public ChannelPageAdapterSub(MainActivity activity, List<ChannelDetailSub.RibbonsEntity> channelGroups, RecyclerAdapter.Callback callback) {
        super(channelGroups);
        this.channelGroups = channelGroups;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public RibbonGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same grid layout and holder flags as ChannelPageAdapter.
        return new RibbonGridViewHolder(activity.getLayoutInflater().inflate(R.layout.ribbon_expandable_grid, parent, false), false, true);
    }

    @Override
    public void onBindViewHolder(RibbonGridViewHolder holder, int position) {
        final ChannelDetailSub.RibbonsEntity channelGroup = channelGroups.get(position);

        // The row title is the ribbon's name, taken from getRibbonName.
        holder.tvTitle.setText(channelGroup.getRibbonName());

        // Creating the inner adapter on every bind keeps a recycled holder from showing the
        // previous ribbon's items.
        ChannelAdapterSub channelAdapter = new ChannelAdapterSub(activity, channelGroup.getItems(), new ChannelAdapterSub.OnMenuClick() {
            @Override
            public void onMenuClick(ChannelDetailSub.RibbonsEntity.ItemsEntity item, View v) {
                callback.onMenuClick(item, v);
            }
        });

        holder.gridView.setAdapter(channelAdapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the cell index within this ribbon, so cell 3 of any row maps to
                // that ribbon's getItems().get(3).
                callback.onItemClick(channelGroup.getItems().get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per ribbon; an empty list shows no rows.
        return channelGroups.size();
    }
}
