/*
 * Lists schedule entries with their start times and highlights the one airing now. The timezone of
 * the first item, in hours, becomes an offset in seconds that is subtracted from every start and
 * end before comparing with the current Unix time. The constructor and setCurrentTime look for the
 * first airing entry and store its index for getCurrentPosition, while getView repaints
 * backgrounds from the same comparison.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.livetv.ScheduleItem;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<ScheduleItem> {
    private LayoutInflater inflater;

    private List<ScheduleItem> items;

    private long currentTime;

    /**
     * Zero when the list is empty. Timezone 7 gives 25200, so an entry starting at 30000 counts as
     * starting at 4800.
     */
    private long offset;

    /**
     * Stays 0 when no entry is airing at construction; setCurrentTime leaves it unchanged when
     * nothing matches.
     */
    private int currentPosition;

    public ScheduleAdapter(Context context, List<ScheduleItem> objects) {
        super(context, 0, objects);
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentTime = Utilities.getCurrentUnixTimeStamp();
        int size = objects.size();
        if(size>0) {
            offset = objects.get(0).getTimezone() * 3600L;
        }
        // Stops at the first match, so with overlapping entries the earlier index wins.
        for(int i = 0; i < size; i++) {
            if(currentTime >= objects.get(i).getStart() - offset
                    && currentTime <= objects.get(i).getEnd() - offset) {
                currentPosition = i;
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schedule_item, parent, false);
        }

        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        ScheduleItem item = items.get(position);

        // Uses the same inclusive test as the search, so every airing row is highlighted, overlaps
        // included.
        if(currentTime >= item.getStart() - offset
                && currentTime <= item.getEnd() - offset) {
            convertView.setBackgroundResource(R.color.highlight);
        } else {
            // The background is reset because a recycled view may still carry the highlight.
            convertView.setBackgroundResource(R.drawable.abc_list_selector_holo_light);
        }

        // Shows the stored start without the timezone offset applied.
        tvTime.setText(Utilities.unixTimeToString(item.getStart()));

        tvTitle.setText(item.getTitle());

        return convertView;
    }

    /**
     * Only updates fields; rows are not redrawn, so callers need notifyDataSetChanged for the
     * highlight to follow the new time.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        int size = items.size();
        for(int i = 0; i < size; i++) {
            if(currentTime >= items.get(i).getStart() - offset
                    && currentTime <= items.get(i).getEnd() - offset) {
                this.currentPosition = i;
                break;
            }
        }
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }
}
