/*
 * Fills a grid with cover images from a list of ChannelDetailSub.RibbonsEntity.ItemsEntity items.
 * Each cell reuses a recycled view when one is given, loads the item's cover through the shared
 * ImageLoader, and sends taps on its more button, with the item at that position, to the
 * OnMenuClick callback passed at construction.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.livetv.ChannelDetailSub;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChannelAdapterSub extends ArrayAdapter<ChannelDetailSub.RibbonsEntity.ItemsEntity> {
    private LayoutInflater inflater;

    /**
     * The same list passed to ArrayAdapter, kept so getView and getData can index it directly.
     */
    private List<ChannelDetailSub.RibbonsEntity.ItemsEntity> objects;

    private OnMenuClick callback;

    public ChannelAdapterSub(MainActivity activity, List<ChannelDetailSub.RibbonsEntity.ItemsEntity> objects,
                          OnMenuClick callback) {
        super(activity, R.layout.channel_item, objects);
        this.inflater = activity.getLayoutInflater();
        this.objects = objects;
        this.callback = callback;
    }

    /**
     * Listener and image are reassigned on every call, so a recycled cell never keeps the item or
     * picture of its earlier position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.channel_item, parent, false);

        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);

        View more = convertView.findViewById(R.id.iv_more);

        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the list must not change without a
                // refresh of the grid.
                callback.onMenuClick(objects.get(position), v);
            }
        });

        // Cells here show getCover, where ChannelAdapter shows getLogo_flix, though both use the
        // channel_item layout.
        ImageLoader.getInstance().displayImage(objects.get(position).getCover(), ivImage);

        return convertView;
    }

    public interface OnMenuClick {
        void onMenuClick(ChannelDetailSub.RibbonsEntity.ItemsEntity item, View v);
    }

    /**
     * Hands out the held list itself; after changing it, notifyDataSetChanged is needed for the
     * grid to update.
     */
    public List<ChannelDetailSub.RibbonsEntity.ItemsEntity> getData() {
        return objects;
    }
}
