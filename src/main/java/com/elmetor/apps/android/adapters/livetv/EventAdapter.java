/*
 * Renders a grid of scheduled events, labelling each by comparing its start and end with a time
 * taken once when the adapter is built. Ongoing events show a happening label, future ones show
 * the start time plus a countdown and an alarm button wired to OnOptionClick, and past ones show
 * an already-happened label. The title joins the channel and feed titles, and the program image
 * loads through ImageLoader.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.livetv.event.ChannelItem;
import com.elmetor.apps.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

public class EventAdapter extends ArrayAdapter<ChannelItem.ItemEntity> {
    private LayoutInflater inflater;

    /**
     * Unix seconds taken in the constructor and never refreshed, so every label reflects the
     * moment the adapter was created, not the moment a row is drawn.
     */
    private long currentTime;

    private OnOptionClick callback;

    private List<ChannelItem.ItemEntity> itemEntities;

    public EventAdapter(Context context, List<ChannelItem.ItemEntity> objects, OnOptionClick callback) {
        // Resource id 0 is passed because getView always inflates event_grid_item itself.
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentTime = Utilities.getCurrentUnixTimeStamp();
        itemEntities = objects;
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_grid_item, parent, false);
        }

        final ChannelItem.ItemEntity item = itemEntities.get(position);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);

        TextView tvEvent = (TextView) convertView.findViewById(R.id.tv_event);

        View btnAlarm = convertView.findViewById(R.id.iv_add_alarm);

        // A feed title that is null or the literal "None" is left out; channel "A" with feed "HD"
        // shows "A - HD".
        if (item.getFeed_title() != null && !item.getFeed_title().equals("None")) {
            tvTitle.setText(item.getChannel().getTitle() + " - " + item.getFeed_title());
        } else {
            tvTitle.setText(item.getChannel().getTitle());
        }

        long delta = 0;
        // Both bounds are inclusive, so an event whose end equals the current time still counts as
        // happening.
        if (currentTime <= item.getEnd() && currentTime >= item.getStart()) {
            tvEvent.setText(getContext().getString(R.string.event_happening));
            // The button is hidden here because a recycled view may have had it shown for an
            // earlier future event.
            btnAlarm.setVisibility(View.GONE);
        } else if (currentTime < item.getStart()) {
            // Seconds until the start. With start 5000 and now 2000, delta is 3000. It shows as
            // hours and minutes, which go past 24 for a later day.
            delta = item.getStart() - currentTime;
            btnAlarm.setVisibility(View.VISIBLE);
            btnAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onOptionClick(item);
                }
            });
            // With delta 3000, hours are 3000 / 3600 = 0 and minutes 3000 / 60 % 60 = 50, so the
            // countdown reads "00:50".
            tvEvent.setText(Utilities.unixTimeToString(item.getStart()) + getContext().getString(R.string.event_offset_label) + String.format(Locale.US, "%02d:%02d", delta / 3600, delta / 60 % 60));
        } else {
            // Past events fall through here once start and end are both before the current time.
            tvEvent.setText(R.string.already_happen);
            btnAlarm.setVisibility(View.GONE);
        }

        // getProgram_detail and getChannel are dereferenced without checks, so every item must
        // carry both.
        ImageLoader.getInstance().displayImage(item.getProgram_detail().getImage(), imageView);

        return convertView;
    }

    public interface OnOptionClick {
        public void onOptionClick(ChannelItem.ItemEntity item);
    }
}
