/*
 * Each id is looked up once at construction. findViewById returns null for ids the inflated layout
 * lacks, so the binding adapter must check the three optional fields before using them.
 */
package com.elmetor.apps.android.ui.viewholder.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * One item of a home-screen ribbon. It serves movie_horizontal_list_item, event_item and
 * clip_item alike: tvTitle and ivImage are in all of them, while tvTotalView, tvEvent and
 * ivAddAlarm stay null when the layout has no such view.
 */
public class RibbonViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ImageView ivImage;
    public TextView tvTotalView;
    public TextView tvEvent;
    /**
     * Kept as a View rather than cast, so any view that carries iv_add_alarm fits.
     */
    public View ivAddAlarm;

    public RibbonViewHolder(View v) {
        super(v);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ivImage = (ImageView) v.findViewById(R.id.iv_image);
        tvTotalView = (TextView) v.findViewById(R.id.tv_visit);
        tvEvent = (TextView) v.findViewById(R.id.tv_event);
        ivAddAlarm = v.findViewById(R.id.iv_add_alarm);
    }
}
