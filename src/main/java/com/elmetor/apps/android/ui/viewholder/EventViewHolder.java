/*
 * Caches the four views of an event row for the adapter to bind. btnAddAlarm is kept as a plain
 * View, so any view type may carry that id. The other fields are cast, so construction fails if
 * the layout gives one of them a different type.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * One event of an event ribbon (event_item): title, image, the time line and the add-alarm
 * button, with the ids of event_grid_item.
 */
public class EventViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ImageView imageView;
    public View btnAddAlarm;
    public TextView tvEvent;

    public EventViewHolder(View v) {
        super(v);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        imageView = (ImageView) v.findViewById(R.id.iv_image);
        btnAddAlarm = v.findViewById(R.id.iv_add_alarm);
        tvEvent = (TextView) v.findViewById(R.id.tv_event);
    }
}
