/*
 * Shows movies in a grid, one clip_grid_item cell per MovieItem, with the movie's known-as name as
 * the title and its cover loaded by the shared image loader. The list passed in is the adapter's
 * data, so appending to it and calling notifyDataSetChanged adds cells. Recycled cells are
 * rewritten on every getView call.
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
import com.elmetor.apps.android.models.api.movie.MovieItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid adapter for movies. Every cell is inflated from clip_grid_item and shows the movie's
 * known-as name and its cover.
 */
public class MovieAdapter extends ArrayAdapter<MovieItem> {

    private LayoutInflater inflater;
    /**
     * Same list that ArrayAdapter counts, so position is always a valid index into it.
     */
    private List<MovieItem> items;

    /**
     * The list is shared with ArrayAdapter, so items the caller appends to it show after
     * notifyDataSetChanged.
     */
    public MovieAdapter(MainActivity activity, List<MovieItem> items) {
        super(activity, R.layout.clip_grid_item, items);
        inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so title and image are set again on each call.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.clip_grid_item, parent, false);
        }

        MovieItem item = items.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The known-as name is shown, not any other name field of the movie.
        tvTitle.setText(item.getKnownAs());

        // Loaded asynchronously by the loader configured in FlixApplication, so the cover URI
        // passes through ApiService.targetUrl.
        ImageLoader.getInstance().displayImage(item.getCover(), (ImageView) view.findViewById(R.id.iv_image));

        return view;
    }
}
