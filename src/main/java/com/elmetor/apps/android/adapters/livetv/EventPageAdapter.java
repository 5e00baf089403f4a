/*
 * Shows one horizontal ribbon per ChannelItem, each backed by a fresh mainhome EventAdapter. The
 * row title is the channel name, and taps inside the ribbon come back as positions that are
 * resolved against channelItem.getItem() before reaching the shared RecyclerAdapter.Callback. The
 * second list of unsorted items only decides where each ribbon starts scrolled.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.livetv.event.ChannelItem;
import com.elmetor.apps.android.ui.viewholder.RibbonHorizontalViewHolder;

import java.util.List;

public class EventPageAdapter extends RecyclerAdapter<RibbonHorizontalViewHolder, List<ChannelItem>> {

    private MainActivity activity;

    private RecyclerAdapter.Callback callback;

    public EventPageAdapter(MainActivity activity, List<ChannelItem> channelItems, RecyclerAdapter.Callback callback) {
        super(channelItems);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * unsortedChannelItems must line up with channelItems by position, since each row's scroll
     * target is the first item of its matching unsorted entry.
     */
    public EventPageAdapter(MainActivity activity, List<ChannelItem> channelItems, List<ChannelItem> unsortedChannelItems, RecyclerAdapter.Callback callback) {
        super(channelItems,unsortedChannelItems);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public RibbonHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The true flag and the activity go straight to RibbonHorizontalViewHolder.
        return new RibbonHorizontalViewHolder(activity.getLayoutInflater().inflate(R.layout.ribbon_event_horizontal, parent, false), true, activity);
    }

    @Override
    public void onBindViewHolder(RibbonHorizontalViewHolder holder, int position) {
        final ChannelItem channelItem = data.get(position);
        holder.tvTitle.setText(channelItem.getChannelName());

        // Fully qualified because this package has its own EventAdapter; this one takes the whole
        // ChannelItem instead of a list and callback.
        final com.elmetor.apps.android.adapters.mainhome.EventAdapter eventAdapter = new com.elmetor.apps.android.adapters.mainhome.EventAdapter(activity, channelItem);
        holder.recyclerView.setAdapter(eventAdapter);
        // Scrolls the row to the item whose trimmed id equals the first item's id in the matching
        // row of unsortedData. If several match, the last one wins. If none match, the row stays at
        // its start. unsortedData must have an entry at this position.
        for(int i =0;i<data.get(position).getItem().size();i++) {
            if(unsortedData.get(position).getItem() != null && unsortedData.get(position).getItem().size() > 0) {
                String firstId = unsortedData.get(position).getItem().get(0).getId().trim();
                String posId = data.get(position).getItem().get(i).getId().trim();
                if(posId.equals(firstId)) {
                    holder.recyclerView.scrollToPosition(i);
                }
            }

        }
        // Positions reported by the ribbon index channelItem.getItem(); an option tap at position
        // 1 sends the second item to onMenuClick with a null view, unlike the grid adapters, which
        // pass the tapped view.
        eventAdapter.setOnItemClick(new RibbonAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                callback.onItemClick(channelItem.getItem().get(position));
            }

            @Override
            public void onOptionClick(int position) {
                callback.onMenuClick(channelItem.getItem().get(position), null);
            }
        });

        // A title tap hands the whole ChannelItem, not one event, to onTitleClick.
        holder.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTitleClick(channelItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows data, not unsortedData.
        return data.size();
    }
}
