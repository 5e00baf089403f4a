/*
 * Binds each recently watched movie to a clip_recent_item view. getView reuses the recycled view
 * when one is offered and otherwise inflates one, then fills tv_title with the name, tv_visit with
 * a label plus the view total, and iv_image with the cover through the shared ImageLoader. The
 * activity is kept only to look up the label string on each bind.
 */
package com.elmetor.apps.android.adapters.movie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.movie.MovieRecentItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for recently watched movies. Every cell is inflated from clip_recent_item (tv_title,
 * tv_visit, iv_image), like the clip twin ClipRecentAdapter.
 */
public class MovieRecentAdapter extends ArrayAdapter<MovieRecentItem> {

    private LayoutInflater inflater;
    private MainActivity activity;
    /**
     * The same list object is handed to super, which reports the row count, while getView reads
     * rows from here; the two must keep pointing at one list.
     */
    private List<MovieRecentItem> items;

    /**
     * The list is shared with ArrayAdapter, so items the caller appends to it show after
     * notifyDataSetChanged.
     */
    public MovieRecentAdapter(MainActivity activity, List<MovieRecentItem> items) {
        super(activity, R.layout.clip_recent_item, items);
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so title, count and image are set again on each call.
        View view = convertView;
        if (view == null) {
            // With attachToRoot false the list view attaches the row itself; parent only supplies
            // layout parameters.
            view = inflater.inflate(R.layout.clip_recent_item, parent, false);
        }

        MovieRecentItem item = items.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvVisit = (TextView) view.findViewById(R.id.tv_visit);

        tvTitle.setText(item.getItemName());
        // The label is followed directly by the view count.
        tvVisit.setText(activity.getString(R.string.total_view_label) + item.getTotalView());

        // Called on every bind because a recycled row still shows the cover of the movie it held
        // before; the image arrives after this method has returned.
        ImageLoader.getInstance().displayImage(item.getCover(), (ImageView) view.findViewById(R.id.iv_image));

        return view;
    }
}
