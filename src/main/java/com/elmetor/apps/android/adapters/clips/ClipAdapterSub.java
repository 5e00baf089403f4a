/*
 * Shows sub clip items in a grid, each with a name and a cover image loaded by URL. The list given
 * to the constructor goes to ArrayAdapter, is kept as objects and is returned by getData.
 */
package com.elmetor.apps.android.adapters.clips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClipAdapterSub extends ArrayAdapter<ClipItemSub> {

    private LayoutInflater inflater;
    /**
     * Grid position n shows objects.get(n), because this is the same list the base class counts.
     */
    private List<ClipItemSub> objects;
    private OnMenuClick callback;

    public ClipAdapterSub(MainActivity activity, List<ClipItemSub> objects, OnMenuClick callback) {
        super(activity, R.layout.clip_item, objects);
        inflater = activity.getLayoutInflater();
        this.objects = objects;
        this.callback = callback;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old name and cover until they are set again below.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.clip_grid_item, parent, false);
        }

        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(objects.get(position).getItemName());
        ImageLoader.getInstance().displayImage(objects.get(position).getCover(), imageView);

        return view;
    }

    /**
     * Returns the live list, not a copy; changes to it show only after notifyDataSetChanged.
     */
    public List<ClipItemSub> getData() {
        return objects;
    }

    public interface OnMenuClick {
        void onMenuClick(ClipItemSub item, View view);
    }

}
