/*
 * Shows event items as alarm rows, each with a title, an image and a countdown to the event's
 * start. The remove view and the image in every row both pass that row's item to the OnItemClick
 * callback given at construction. All rows share one timestamp, read at construction and read
 * again on each notifyDataSetChanged, so they count down from the same moment. A row whose start
 * is not later than that reading shows an empty event line.
 */
package com.elmetor.apps.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

public class AlarmAdapter extends ArrayAdapter<EventItem> {

    private LayoutInflater inflater;
    private final List<EventItem> items;
    private OnItemClick callback;
    /**
     * Shared Unix timestamp reading; it does not advance by itself, so the countdowns change only
     * after notifyDataSetChanged refreshes it.
     */
    private long currentTime;

    public AlarmAdapter(Context context, List<EventItem> objects, OnItemClick callback) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = objects;
        this.callback = callback;
        currentTime = Utilities.getCurrentUnixTimeStamp();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The lock is on the list given to the constructor, so it keeps out only other code that
        // also locks on that same list object.
        synchronized (items) {
            View view = convertView;
            // A recycled view is reused as is; every field below is set again, including the empty
            // event text, so nothing from the previous item stays.
            if (view == null) {
                view = inflater.inflate(R.layout.alarm_item, parent, false);
            }

            final EventItem item = items.get(position);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            View btnRemove = view.findViewById(R.id.iv_remove_alarm);


            tvTitle.setText(item.getFeed_title());
            TextView tvEvent = (TextView) view.findViewById(R.id.tv_event);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

            // Listeners are set again on every bind, so a recycled view reports the item it shows
            // now, not the one it first showed.
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onOptionClick(item);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(item);
                }
            });

            // Equal times go to the else branch: start 1000 with a reading of 1000 shows nothing.
            if (currentTime < item.getStart()) {
                // Time left is start minus the shared reading, e.g. start 1000 and reading 400
                // give 600. It shows as hours and minutes, which go past 24 for a later day.
                long delta = item.getStart() - currentTime;
                // Hours are not wrapped: delta 5430 gives 5430/3600 = 1 and 5430/60 % 60 = 30,
                // shown as "01:30".
                tvEvent.setText(
                        Utilities.unixTimeToString(item.getStart()) + getContext().getString(R.string.event_offset_label)
                        + String.format(Locale.US, "%02d:%02d", delta / 3600, delta / 60 % 60)
                );
            } else {
                tvEvent.setText("");
            }

            ImageLoader.getInstance().displayImage(item.getImage(), imageView);
            return view;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The reading is refreshed after super notifies, and rows rebound after that use the new
        // value.
        currentTime = Utilities.getCurrentUnixTimeStamp();
    }


    public interface OnItemClick {
        void onItemClick(EventItem item);
        void onOptionClick(EventItem item);
    }
}
