/*
 * Builds the rows of a side menu from a list of SlideMenuItem entries, choosing for each row
 * between a divider layout and an icon-and-title layout. getView reads the item from the same list
 * given to the ArrayAdapter superclass. For non-divider rows it also writes the row's position
 * back onto the item, so the item knows where it sits once drawn.
 */
package com.elmetor.apps.android.adapters.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.ui.SlideMenuItem;

import java.util.List;

public class SlideMenuAdapter extends ArrayAdapter<SlideMenuItem> {

    private LayoutInflater inflater;
    private List<SlideMenuItem> items;

    public SlideMenuAdapter(Context context, int resource, List<SlideMenuItem> objects) {
        super(context, resource, objects);
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideMenuItem item = items.get(position);
        View view;
        // A fresh view is inflated on every call and convertView is never reused, so a divider row
        // and an item row can never swap layouts when the list scrolls.
        if (item.isDivider()) {
            view = inflater.inflate(R.layout.menu_divider, parent, false);
        } else {
            view = inflater.inflate(R.layout.menu_item, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            icon.setImageResource(item.getIcon());
            item.setPosition(position);
            tvTitle.setText(item.getTitle());
        }
        return view;
    }
}
