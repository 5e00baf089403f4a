/*
 * Binds clip items into cards inflated from one fixed layout with the activity's inflater. Each
 * card sets two text views from the item's text and text1 fields, and the count follows the
 * inherited data list.
 */
package com.elmetor.apps.android.adapters.mainhome;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.test.ClipItem;
import com.elmetor.apps.android.ui.viewholder.ClipViewHolder;

import java.util.List;

/**
 * @Description : This class is used for Clip Adapter.
 */

public class ClipAdapter extends RibbonAdapter<ClipViewHolder, List<ClipItem>> {
    private MainActivity activity;

    public ClipAdapter(MainActivity activity, List<ClipItem> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public ClipViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // The parent is supplied for layout params, and false leaves attaching the view to the
        // list.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.clip_item, viewGroup, false);
        return new ClipViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClipViewHolder holder, int position) {
        // Both text views are overwritten on every bind, so a reused card never keeps the previous
        // clip's text.
        holder.textView.setText(data.get(position).text);
        holder.textView1.setText(data.get(position).text1);
    }

    @Override
    public int getItemCount() {
        // An empty data list yields zero cards.
        return data.size();
    }
}
