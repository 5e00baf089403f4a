/*
 * Caches the title and cover views of a poster row so the adapter can bind them without new
 * lookups. Both fields are public, and a layout missing either id leaves that field null.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * One poster of a horizontal movie or clip ribbon (movie_horizontal_list_item): a title and a
 * cover image.
 */
public class MovieViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public ImageView imageView;

    public MovieViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.tv_title);
        imageView = (ImageView) v.findViewById(R.id.iv_image);
    }
}
