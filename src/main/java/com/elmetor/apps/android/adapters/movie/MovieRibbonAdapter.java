/*
 * Shows MovieItem entries as a horizontal ribbon, each cell carrying the item's getKnownAs text
 * and cover image. Taps report only the position through the onItemClick field inherited from
 * RibbonAdapter, so the listener must resolve the movie from the same list. The MoviesByTag given
 * to the constructor is not used for binding; it is only kept so that getMoviesByTag can return
 * it.
 */
package com.elmetor.apps.android.adapters.movie;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.movie.MovieItem;
import com.elmetor.apps.android.models.api.movie.MoviesByTag;
import com.elmetor.apps.android.ui.viewholder.MovieViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovieRibbonAdapter extends RibbonAdapter<MovieViewHolder, List<MovieItem>> {

    private MainActivity activity;
    private MoviesByTag moviesByTag;

    public MovieRibbonAdapter(MainActivity activity, List<MovieItem> items, MoviesByTag moviesByTag) {
        super(items);
        this.activity = activity;
        this.moviesByTag = moviesByTag;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup v = (ViewGroup) activity.getLayoutInflater().
                inflate(R.layout.movie_horizontal_list_item, viewGroup, false);
        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {

        holder.textView.setText(data.get(position).getKnownAs());
        ImageLoader.getInstance().displayImage(data.get(position).getCover(),
                holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class never assigns onItemClick, so it must be set through RibbonAdapter
                // before the first tap, or this call has no listener to reach.
                onItemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public MoviesByTag getMoviesByTag() {
        return moviesByTag;
    }
}
