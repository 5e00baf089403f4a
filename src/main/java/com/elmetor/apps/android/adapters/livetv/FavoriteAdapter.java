/*
 * Fills a grid with images of favorite items from a list of FavoriteItem. Each cell reuses a
 * recycled view when one is given, loads the item's image through the shared ImageLoader, and
 * sends taps on its more button, with the item at that position, to the OnMenuClick callback.
 */
package com.elmetor.apps.android.adapters.livetv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteAdapter extends ArrayAdapter<FavoriteItem> {
    private LayoutInflater inflater;

    /**
     * The same list handed to ArrayAdapter, kept so getView and getData can index it directly.
     */
    private List<FavoriteItem> objects;

    private OnMenuClick callback;

    public FavoriteAdapter(MainActivity activity, List<FavoriteItem> objects,
                          OnMenuClick callback) {
        super(activity, R.layout.channel_item, objects);
        this.inflater = activity.getLayoutInflater();
        this.objects = objects;
        this.callback = callback;
    }

    /**
     * Listener and image are set on every call, so a recycled cell never keeps the favorite it
     * showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.channel_item, parent, false);

        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);

        View more = convertView.findViewById(R.id.iv_more);

        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The captured position holds only while the list is unchanged since the last
                // refresh.
                callback.onMenuClick(objects.get(position), v);
            }
        });

        ImageLoader.getInstance().displayImage(objects.get(position).getImage(), ivImage);

        return convertView;
    }

    public interface OnMenuClick {
        void onMenuClick(FavoriteItem item, View v);
    }

    /**
     * Returns the held list itself; after removing or adding favorites, callers must call
     * notifyDataSetChanged.
     */
    public List<FavoriteItem> getData() {
        return objects;
    }
}
