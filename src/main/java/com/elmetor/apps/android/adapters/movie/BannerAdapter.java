/*
 * Fills a RecyclerView strip of banners. onCreateViewHolder inflates one cell through the
 * activity's inflater, and onBindViewHolder puts a banner's getKnownAs text and cover image into
 * it. A tap on the image hands that banner to the OnItemClickListener given at construction. The
 * constructor's list goes to RibbonAdapter and is read back through its data field, so the count
 * and every bind follow that same list.
 */
package com.elmetor.apps.android.adapters.movie;

import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.movie.MoviesBanner;
import com.elmetor.apps.android.ui.viewholder.BannerViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Horizontal banner strip: each cell shows a banner's cover and its getKnownAs text.
 */
public class BannerAdapter extends RibbonAdapter<BannerViewHolder, List<MoviesBanner>> {

    private MainActivity activity;
    private OnItemClickListener listener;

    public BannerAdapter(MainActivity activity, List<MoviesBanner> bannerItems, OnItemClickListener listener) {
        super(bannerItems);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup v = (ViewGroup) activity.getLayoutInflater().
                inflate(R.layout.main_banner_item, viewGroup, false);
        return new BannerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder bannerViewHolder, final int position) {

        bannerViewHolder.textView.setText(data.get(position).getKnownAs());
        // Universal Image Loader loads the cover asynchronously through its shared singleton,
        // which the library requires to be initialised before displayImage is called.
        ImageLoader.getInstance().displayImage(data.get(position).getCover(),
                bannerViewHolder.imageView);
        bannerViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the banner object itself rather than its index, so the
                // receiver does not need access to this adapter's list.
                listener.onItemClick(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MoviesBanner item);
    }
}
