/*
 * Builds a vertical page with one row per MovieItemByTag. Each row shows the ribbon's name and
 * gets its own MovieAdapterByTag for the inner horizontal list. Clicks flow outward through
 * Callback: an inner item tap arrives as a position and is turned back into the ribbon item for
 * onItemClick. An option tap goes to onMenuClick with a null second argument, and a tap on the
 * title bar passes the whole ribbon to onTitleClick.
 */
package com.elmetor.apps.android.adapters.movie;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.movie.MovieItemByTag;
import com.elmetor.apps.android.ui.viewholder.RibbonHorizontalViewHolder;

import java.util.List;

public class MoviePageAdapterBySub extends RecyclerAdapter<RibbonHorizontalViewHolder, List<MovieItemByTag>> {


    private MainActivity activity;
    private Callback callback;

    public MoviePageAdapterBySub(MainActivity activity, List<MovieItemByTag> ribbons, Callback callback) {
        super(ribbons);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public RibbonHorizontalViewHolder onCreateViewHolder(ViewGroup parent,
                                                         final int viewType) {
        return new RibbonHorizontalViewHolder(activity.getLayoutInflater().inflate(R.layout.ribbon_event_horizontal, parent, false), true, activity);
    }

    @Override
    public void onBindViewHolder(RibbonHorizontalViewHolder holder, final int position) {
        final MovieItemByTag ribbon = data.get(position);
        holder.tvTitle.setText(ribbon.getRibbonName());
        // A new inner adapter is created on every bind, so a recycled row never keeps the previous
        // ribbon's items or click handler.
        final MovieAdapterByTag ribbonAdapter = new MovieAdapterByTag(activity, ribbon);
        holder.recyclerView.setAdapter(ribbonAdapter);
        ribbonAdapter.setOnItemClick(new RibbonAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                callback.onItemClick(ribbon.getItems().get(position));
            }

            @Override
            public void onOptionClick(int position) {
                callback.onMenuClick(ribbon.getItems().get(position), null);
            }
        });
        holder.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTitleClick(ribbon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
