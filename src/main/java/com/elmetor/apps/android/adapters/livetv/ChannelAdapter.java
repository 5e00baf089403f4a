/*
 * Fills a grid with channel logos from a list of ChannelGroup.ItemEntity items. Each cell reuses a
 * recycled view when one is given, loads the item's logo through the shared ImageLoader, and sends
 * taps on its more button, with the item at that position, to the OnMenuClick callback passed at
 * construction.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.livetv.channel.ChannelGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<ChannelGroup.ItemEntity>{
    private LayoutInflater inflater;

    /**
     * The same list passed to ArrayAdapter, kept so getView and getData can index it directly.
     */
    private List<ChannelGroup.ItemEntity> objects;

    private OnMenuClick callback;

    public ChannelAdapter(MainActivity activity, List<ChannelGroup.ItemEntity> objects,
                          OnMenuClick callback) {
        super(activity, R.layout.channel_item, objects);
        this.inflater = activity.getLayoutInflater();
        this.objects = objects;
        this.callback = callback;

    }

    /**
     * The click listener and image are set again on every call, so a recycled view never reports
     * or shows the item it held before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.channel_item, parent, false);

        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);

        View more = convertView.findViewById(R.id.iv_more);

        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it stays valid only while the list is
                // unchanged or the grid is refreshed after changes.
                callback.onMenuClick(objects.get(position), v);
            }
        });

        ImageLoader.getInstance().displayImage(objects.get(position).getLogo_flix(), ivImage);

        return convertView;
    }

    public interface OnMenuClick {
        void onMenuClick(ChannelGroup.ItemEntity item, View v);
    }

    /**
     * Returns the held list itself; callers that change it must call notifyDataSetChanged for the
     * grid to follow.
     */
    public List<ChannelGroup.ItemEntity> getData() {
        return objects;
    }
}
