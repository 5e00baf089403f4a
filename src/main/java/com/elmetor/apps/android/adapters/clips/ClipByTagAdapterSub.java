/*
 * Fills each row of a sub-tag list from one ClipItemSub: its name, a view-count label and its
 * cover image loaded by the shared image loader. Rows come from the layout id the caller passes,
 * so the same adapter can drive lists of different shapes. The list recycles rows, and getView
 * rewrites every field each time.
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
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for sub-tag items (clips, movies or channels) using the caller's layout. That layout
 * must contain tv_title, tv_visit and iv_image. The image is the item's cover, which every kind
 * of item has, as in ClipAdapterSub.
 */
public class ClipByTagAdapterSub extends ArrayAdapter<ClipItemSub> {

    private LayoutInflater inflater;
    private MainActivity activity;
    private List<ClipItemSub> items;
    /**
     * Layout id inflated for every new row; the same id is handed to ArrayAdapter.
     */
    private int layout;

    /**
     * The list is shared with ArrayAdapter, so items the caller appends to it show after
     * notifyDataSetChanged.
     */
    public ClipByTagAdapterSub(MainActivity activity, List<ClipItemSub> items, int layout) {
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
        ClipItemSub item = items.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvVisit = (TextView) view.findViewById(R.id.tv_visit);

        tvTitle.setText(item.getItemName());
        // The label is followed directly by the view count.
        tvVisit.setText(activity.getString(R.string.total_view_label) + item.getTotalView());

        // The cover is loaded asynchronously by the loader configured in FlixApplication, so its
        // URI also passes through ApiService.targetUrl.
        ImageLoader.getInstance().displayImage(item.getCover(), (ImageView) view.findViewById(R.id.iv_image));

        return view;
    }
}
