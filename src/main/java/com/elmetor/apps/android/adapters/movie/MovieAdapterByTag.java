/*
 * Binds the items of one MovieItemByTag ribbon into a horizontal RecyclerView, showing each item's
 * name and cover. A tap on the cover forwards only the position to the onItemClick field inherited
 * from RibbonAdapter. The whole ribbon object is the adapter's data, so both the count and each
 * bind read its getItems list.
 */
package com.elmetor.apps.android.adapters.movie;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.movie.MovieItemByTag;
import com.elmetor.apps.android.ui.viewholder.MovieViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MovieAdapterByTag extends RibbonAdapter<MovieViewHolder, MovieItemByTag> {

    private MainActivity activity;

    public MovieAdapterByTag(MainActivity activity, MovieItemByTag ribbon) {
        super(ribbon);
        this.activity = activity;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup v = (ViewGroup) activity.getLayoutInflater().
                inflate(R.layout.movie_horizontal_list_item, viewGroup, false);
        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {
        final MovieItemByTag.ItemsEntity item = data.getItems().get(position);
        holder.textView.setText(item.getItemName());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed, so the listener has to look the item up in the same
                // ribbon, as MoviePageAdapterBySub does.
                onItemClick.onItemClick(position);
            }
        });
        ImageLoader.getInstance().displayImage(item.getCover(),
                holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.getItems().size();
    }
}
