/*
 * Lists the scheduled programs of one channel, held as a single ChannelItem whose item list drives
 * both the count and the binding. Each card shows a title, a start time with remaining-time text,
 * a program image and an alarm button. Image taps go to the inherited listener's onItemClick and
 * alarm taps go to its onOptionClick. Both pass only the position.
 */
package com.elmetor.apps.android.adapters.mainhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.livetv.event.ChannelItem;
import com.elmetor.apps.android.ui.viewholder.EventViewHolder;
import com.elmetor.apps.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description : This class is used for EventAdapter .
 */
public class EventAdapter extends RibbonAdapter<EventViewHolder, ChannelItem> {
    private MainActivity activity;
    private long currentTime;

    public EventAdapter(MainActivity activity, ChannelItem channelItem) {
        super(channelItem);
        this.activity = activity;
        currentTime = Utilities.getCurrentUnixTimeStamp();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.event_item, viewGroup, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder eventViewHolder, final int position) {
        final ChannelItem.ItemEntity item = data.getItem().get(position);
        // The feed title is appended only when it is present and is not the literal "None". For
        // example, title "Final" with feed "HD" shows "Final - HD", while feed "None" shows just
        // "Final".
        if (item.getFeed_title() != null && !item.getFeed_title().equals("None")) {
            eventViewHolder.tvTitle.setText(item.getProgram_detail().getTitle() + " - " + item.getFeed_title());
        } else {
            eventViewHolder.tvTitle.setText(item.getProgram_detail().getTitle());
        }

        eventViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });
        // The remaining text is lower-cased and trimmed, then compared with the fixed status text.
        // On a match the alarm button is hidden and only the remaining text is shown. Otherwise
        // the start time is prefixed and the button is shown. A null remaining value takes the
        // else branch.
        if (item.getRemaining() != null && item.getRemaining().toLowerCase().trim().equals("đã diễn ra")) {
            eventViewHolder.btnAddAlarm.setVisibility(View.GONE);
            eventViewHolder.tvEvent.setText(item.getRemaining());
        } else {
            eventViewHolder.btnAddAlarm.setVisibility(View.VISIBLE);
            eventViewHolder.tvEvent.setText(item.getStartTimeStr()+ " " + item.getRemaining());
        }

        // The listener is attached even when the button is GONE; a GONE view takes no taps, so
        // this is harmless.
        eventViewHolder.btnAddAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onOptionClick(position);
            }
        });
        ImageLoader.getInstance().displayImage(item.getProgram_detail().getImage(), eventViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        // The count reads the channel's item list, so the ChannelItem and its list must be
        // non-null once the adapter is attached.
        return data.getItem().size();
    }
}
