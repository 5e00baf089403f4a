/*
 * Finds the two text views of a clip row once, for the adapter to bind. textView holds tv_title
 * and textView1 holds tv_visit, and either is null if the inflated layout lacks that id.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * One clip of a clip ribbon (clip_item): the title and the second line under it.
 */
public class ClipViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public TextView textView1;

    public ClipViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.tv_title);
        textView1 = (TextView) v.findViewById(R.id.tv_visit);
    }
}
