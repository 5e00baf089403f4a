/*
 * Shows a strip of banner cards, each with the banner's known-as text and its cover image loaded
 * through the shared image loader. Every card comes from one fixed layout. A tap on a card's image
 * hands the banner at that position to the listener given at construction.
 */
package com.elmetor.apps.android.adapters.mainhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.mainhome.MainBanner;
import com.elmetor.apps.android.ui.viewholder.BannerViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description : This class is used for Banner Adapter.
 */
public class BannerAdapter extends RibbonAdapter<BannerViewHolder, List<MainBanner>> {
    private MainActivity activity;
    /**
     * Called from each image tap with the banner bound at that position, not just its index.
     */
    private OnItemClickListener listener;

    public BannerAdapter(MainActivity activity, List<MainBanner> bannerItems, OnItemClickListener listener) {
        super(bannerItems);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // The parent is passed so the layout's params resolve, while false leaves attaching the
        // view to the list itself.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.main_banner_item, viewGroup, false);
        return new BannerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder bannerViewHolder, final int position) {
       bannerViewHolder.textView.setText(data.get(position).getItemKnownAs());
        ImageLoader.getInstance().displayImage(data.get(position).getCover(),bannerViewHolder.imageView);
        // The click listener is replaced on every bind, so a reused holder reports the banner it
        // now shows rather than an earlier one.
        bannerViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the inherited data list, so an empty list shows no banners.
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MainBanner item);
    }
}
