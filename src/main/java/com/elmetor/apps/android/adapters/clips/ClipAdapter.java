/*
 * Binds clip entries to rows inflated from a layout the caller chooses, each showing a title, a
 * view count and a thumbnail. One constructor takes a ClipData, uses its clip's data list and
 * keeps the ClipData for getClipData. The other takes the list directly and leaves clipData null.
 * In both cases the same list goes to ArrayAdapter and into items, so getView reads the positions
 * that the base class counts.
 */
package com.elmetor.apps.android.adapters.clips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.clips.ClipData;
import com.elmetor.apps.android.models.api.clips.ClipItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClipAdapter extends ArrayAdapter<ClipItem.DataEntity> {

    private LayoutInflater inflater;
    private MainActivity activity;
    /**
     * This is null when the adapter was built from a plain list, and getClipData then returns
     * null.
     */
    private ClipData clipData;
    private List<ClipItem.DataEntity> items;
    private int layout;

    public ClipAdapter(MainActivity activity, ClipData clipData, int layout) {
        super(activity, layout, clipData.getClip().getData());
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.clipData = clipData;
        items = clipData.getClip().getData();
        this.layout = layout;
    }

    public ClipAdapter(MainActivity activity, List<ClipItem.DataEntity> items, int layout) {
        super(activity, layout, items);
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.items = items;
        this.layout = layout;
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; the title, the count and the image are all set again below.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }

        ClipItem.DataEntity item = items.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvVisit = (TextView) view.findViewById(R.id.tv_visit);

        tvTitle.setText(item.getTitle());
        // The label text is followed directly by the count, with no separator added here.
        tvVisit.setText(activity.getString(R.string.total_view_label) + item.getTotalView());

        // The loader is given the view itself, so each bind requests the current item's thumbnail
        // for it.
        ImageLoader.getInstance().displayImage(item.getVODThumb(), (ImageView) view.findViewById(R.id.iv_image));

        return view;
    }


    public ClipData getClipData() {
        return clipData;
    }
}
