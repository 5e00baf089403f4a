/*
 * Fills each row of a clip list from one ClipItem: its name, a view-count label and a thumbnail
 * loaded by the shared image loader. Rows are inflated from whatever layout id the caller passes,
 * so one adapter can serve several list shapes. The list recycles rows, and getView rewrites every
 * field each time.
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
import com.elmetor.apps.android.models.api.clips.tag.ClipItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the clips of one tag using the caller's layout. That layout must contain tv_title,
 * tv_visit and iv_image.
 */
public class ClipByTagAdapter extends ArrayAdapter<ClipItem> {

    private LayoutInflater inflater;
    private MainActivity activity;
    private List<ClipItem> items;
    /**
     * Layout id inflated for every new row; the same id is handed to ArrayAdapter.
     */
    private int layout;

    /**
     * The list is shared with ArrayAdapter, so items the caller appends to it show after
     * notifyDataSetChanged.
     */
    public ClipByTagAdapter(MainActivity activity, List<ClipItem> items, int layout) {
        super(activity, layout, items);
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.items = items;
        this.layout = layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so title, count and image are set again on each call.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }

        // position stays below items.size(), because ArrayAdapter takes its count from this same
        // list.
        ClipItem item = items.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvVisit = (TextView) view.findViewById(R.id.tv_visit);

        tvTitle.setText(item.getItemName());
        // The label is followed directly by the view count.
        tvVisit.setText(activity.getString(R.string.total_view_label) + item.getTotalView());

        // Loads asynchronously through the loader set up in FlixApplication, whose downloader
        // rewrites the URI with ApiService.targetUrl.
        ImageLoader.getInstance().displayImage(item.getVODThumb(), (ImageView) view.findViewById(R.id.iv_image));

        return view;
    }
}
