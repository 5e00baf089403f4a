/*
 * Binds movie items into cards inflated from one fixed list-item layout, setting a single text
 * view per card from the item's text field. The count follows the inherited data list, and no
 * click handling is attached here.
 */
package com.elmetor.apps.android.adapters.mainhome;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.test.MovieItem;
import com.elmetor.apps.android.ui.viewholder.MovieViewHolder;

import java.util.List;

/**
 * @Description : This class is used for movie Adapter.
 */
public class MovieAdapter extends RibbonAdapter<MovieViewHolder, List<MovieItem>> {
    private MainActivity activity;

    public MovieAdapter(MainActivity activity, List<MovieItem> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // The parent is supplied for layout params, and false leaves attaching the view to the
        // list.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.movie_horizontal_list_item, viewGroup, false);
        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // The text is overwritten on every bind, so a reused card shows only the current movie.
        holder.textView.setText(data.get(position).text);
    }

    @Override
    public int getItemCount() {
        // An empty data list yields no cards.
        return data.size();
    }
}
