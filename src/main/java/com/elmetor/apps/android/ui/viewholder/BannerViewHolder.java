/*
 * Looks up the title and image views once, so a RecyclerView adapter can bind a banner without
 * searching the row each time. Both fields are public for the adapter to set.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * One banner of the home and movie banner strips (main_banner_item): a title and an image.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public ImageView imageView;

    public BannerViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.tv_title);
        imageView = (ImageView) v.findViewById(R.id.iv_image);
    }
}
