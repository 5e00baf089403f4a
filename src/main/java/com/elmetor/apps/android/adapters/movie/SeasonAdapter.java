/*
 * Lists seasons with a poster and a title built from the season_label string followed by the
 * season index. Row views are recycled through convertView, and each call sets both the image and
 * the text anew for the season at that position.
 */
package com.elmetor.apps.android.adapters.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.movie.MovieDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeasonAdapter extends ArrayAdapter<MovieDetail.SeasonEntity> {

    private List<MovieDetail.SeasonEntity> seasonEntities;
    private LayoutInflater inflater;

    public SeasonAdapter(Context context, List<MovieDetail.SeasonEntity> objects) {
        super(context, 0, objects);
        this.seasonEntities = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieDetail.SeasonEntity seasonEntity = seasonEntities.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.season_item, parent, false);
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        ImageLoader.getInstance().displayImage(seasonEntity.getPoster(), ivImage);
        // The label is joined to the index with no separator, so a label of "Season " and an index
        // of 2 give "Season 2"; any space has to be part of the string resource.
        tvTitle.setText(getContext().getString(R.string.season_label) + seasonEntity.getSeasonIndex());
        return convertView;
    }
}
