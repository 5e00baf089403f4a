/*
 * Backs a list of channels for an ArrayAdapter-based list. Each row shows a channel cover and a
 * "more" control, and a tap on that control passes the row's channel and the tapped view to a
 * callback. Rows are reused whenever the list offers a recycled view. getData returns the same
 * list that the base adapter counts.
 */
package com.elmetor.apps.android.adapters.mainhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.mainhome.MainItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description : This class is used for Channel List.
 */

public class ChannelAdapter extends ArrayAdapter<MainItem> {
    private LayoutInflater inflater;
    /**
     * This is the same list handed to the ArrayAdapter base, so rows, the base count and getData
     * all read one set of items.
     */
    private List<MainItem> objects;
    private OnMenuClick callback;

    public ChannelAdapter(MainActivity activity, List<MainItem> objects, OnMenuClick callback) {
        super(activity, R.layout.channel_item, objects);
        this.inflater = activity.getLayoutInflater();
        this.objects = objects;
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;

        // A null convertView means no old row is available, so a new one is inflated; otherwise
        // the recycled row is rebound in place.
        if (convertView == null) {
            rowView = this.inflater.inflate(R.layout.channel_item, parent, false);
        } else {
            rowView = convertView;
        }

        ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(objects.get(position).getCover(), imageView);
        View more = rowView.findViewById(R.id.iv_more);
        // The listener is reset on every getView so that a reused row reports the channel now at
        // this position.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMenuClick(objects.get(position), v);
            }
        });

        return rowView;
    }

    public interface OnMenuClick {
        /**
         * Receives the channel and the "more" view that was tapped, which is the same view handed
         * to onClick.
         */
        void onMenuClick(MainItem item, View view);
    }

    public List<MainItem> getData() {
        return objects;
    }
}
