/*
 * Presents MovieDetail.RelativeEntity items in a horizontal ribbon, showing each item's getKnownAs
 * text with its poster image rather than a cover. Taps go through this class's own OnItemClick
 * interface instead of the inherited position-based one. That interface hands over the entity
 * itself, so the receiver needs no access to the list.
 */
package com.elmetor.apps.android.adapters.movie;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.movie.MovieDetail;
import com.elmetor.apps.android.ui.viewholder.MovieViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RelativeRibbonAdapter extends RibbonAdapter<MovieViewHolder, List<MovieDetail.RelativeEntity>> {

    private MainActivity activity;
    /**
     * This is the nested RelativeRibbonAdapter.OnItemClick taking an entity, not the inherited
     * index-based listener, and it is the only click path this class uses.
     */
    private OnItemClick callback;

    public RelativeRibbonAdapter(MainActivity activity, List<MovieDetail.RelativeEntity> items, OnItemClick callback) {
        super(items);
        this.activity = activity;
        this.callback = callback;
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
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(data.get(position));
            }
        });
        ImageLoader.getInstance().displayImage(data.get(position).getPoster(),
                holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClick {
        void onItemClick(MovieDetail.RelativeEntity item);
    }

}
