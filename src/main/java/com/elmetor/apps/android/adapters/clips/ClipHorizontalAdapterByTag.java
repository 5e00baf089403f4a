/*
 * Shows one tag ribbon's items in a horizontal RecyclerView, each as a name and a cover image in a
 * MovieViewHolder. A tap on the image reports the adapter position through RibbonAdapter's
 * onItemClick listener. That listener is read only when the tap happens, so it must be set by
 * then. The item count and the bound items both come from data.getItems(), so positions match that
 * list.
 */
package com.elmetor.apps.android.adapters.clips;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.ui.viewholder.MovieViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClipHorizontalAdapterByTag  extends RibbonAdapter<MovieViewHolder, TagDataEntitySub> {

    private MainActivity activity;

    public ClipHorizontalAdapterByTag(MainActivity activity, TagDataEntitySub ribbon) {
        super(ribbon);
        this.activity = activity;
    }


    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup v = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.movie_horizontal_list_item, viewGroup, false);
        return new MovieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {

        // The position indexes the ribbon's item list directly.
        final ClipItemSub item = data.getItems().get(position);
        holder.textView.setText(item.getItemName());

        // A new listener is set on each bind, so a recycled holder reports the position it is
        // bound to now.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });

        ImageLoader.getInstance().displayImage(item.getCover(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The list is read on each call, so items added to the ribbon appear after a notify.
        return data.getItems().size();
    }
}
