/*
 * Lists TitleData entries by language. The row at the index given as selected is coloured with the
 * accent colour, and every other row with the primary text colour. The selected index is fixed in
 * the constructor, and getSelected only reads it back.
 */
package com.elmetor.apps.android.adapters.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmetor.apps.android.R;

import icetea.com.hdvietplayer.player.movieplay.TitleData;

import java.util.List;

public class CCAdapter extends ArrayAdapter<TitleData> {

    private LayoutInflater inflater;
    private List<TitleData> objects;
    private int selected;

    public CCAdapter(Context context, List<TitleData> objects, int selected) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.objects = objects;
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so both colour branches must set the colour explicitly;
        // otherwise a reused accent row would keep the accent after scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cc_item, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        if (selected == position) {
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.accent));
        } else {
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.primary_text));
        }
        tvTitle.setText(objects.get(position).getLanguage());
        return convertView;
    }

    public int getSelected() {
        return selected;
    }
}
