/*
 * Fills a grid with cover images of related channels from a list of
 * ChannelDetail.ChannelRelatedEntity items. Each cell reuses a recycled view when one is given,
 * loads the cover through the shared ImageLoader, and sends taps on its more button, with the item
 * at that position, to the OnMenuClick callback.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.livetv.ChannelDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChannelRelateAdapter extends ArrayAdapter<ChannelDetail.ChannelRelatedEntity> {
    private LayoutInflater inflater;

    /**
     * The same list given to ArrayAdapter, kept so getView can index it without going through
     * getItem.
     */
    private List<ChannelDetail.ChannelRelatedEntity> objects;

    private OnMenuClick callback;

    public ChannelRelateAdapter(MainActivity activity, List<ChannelDetail.ChannelRelatedEntity> objects,
                                OnMenuClick callback) {
        super(activity, R.layout.channel_item, objects);
        this.inflater = activity.getLayoutInflater();
        this.objects = objects;
        this.callback = callback;
    }

    /**
     * The listener and image are replaced on each call, so a recycled cell never points at the
     * related channel it showed earlier.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.channel_item, parent, false);

        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);

        View more = convertView.findViewById(R.id.iv_more);

        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Relies on the position captured at bind time, which holds only while the list
                // stays as it was when the grid was last drawn.
                callback.onMenuClick(objects.get(position), v);
            }
        });

        ImageLoader.getInstance().displayImage(objects.get(position).getCover(), ivImage);

        return convertView;
    }

    public interface OnMenuClick {
        void onMenuClick(ChannelDetail.ChannelRelatedEntity item, View v);
    }
}
