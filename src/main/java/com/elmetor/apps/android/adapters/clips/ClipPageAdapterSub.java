/*
 * Lays out tag ribbons in rows, each with a title bar and an expandable grid filled by a
 * ClipAdapterSub. Grid taps and title taps go to the Callback given at construction, with the
 * row's ribbon attached. Menu events from ClipAdapterSub are passed on with their view. Each bind
 * builds a new grid adapter and new listeners, so a recycled row shows only its current ribbon.
 * The list passed in is stored both as the base data and as ribbons, which is one reference.
 */
package com.elmetor.apps.android.adapters.clips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.ui.viewholder.RibbonGridViewClipHolder;

import java.util.List;

public class ClipPageAdapterSub extends RecyclerAdapter<RibbonGridViewClipHolder, List<TagDataEntitySub>> {

    private MainActivity activity;
    /**
     * This field hides the base class's callback; the listeners use this one, set by the
     * constructor, not the one that setCallback writes.
     */
    private Callback callback;
    /**
     * This is false unless the four-argument constructor sets it.
     */
    private boolean title;
    /**
     * This is the same list object as data, so rows, getItemCount and getData all match.
     */
    private List<TagDataEntitySub> ribbons;

    public ClipPageAdapterSub(MainActivity activity, List<TagDataEntitySub> ribbons, Callback callback) {
        super(ribbons);
        this.ribbons = ribbons;
        this.activity = activity;
        this.callback = callback;
    }

    public ClipPageAdapterSub(MainActivity activity, List<TagDataEntitySub> ribbons, Callback callback, boolean title) {
        super(ribbons);
        this.ribbons = ribbons;
        this.activity = activity;
        this.callback = callback;
        this.title = title;
    }


    @Override
    public RibbonGridViewClipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same grid layout; viewType is not read.
        return new RibbonGridViewClipHolder(
                activity.getLayoutInflater().inflate(R.layout.ribbon_expandable_grid, parent, false)
                , true, true
        );
    }

    @Override
    public void onBindViewHolder(RibbonGridViewClipHolder holder, int position) {
        // Captured as final so the grid and title listeners below report this row's ribbon.
        final TagDataEntitySub ribbon = ribbons.get(position);
        holder.tvTitle.setText(ribbon.getRibbonName());

        // The menu handler passes item and view straight to the page callback, with no ribbon
        // attached, unlike grid taps.
        ClipAdapterSub clipAdapter = new ClipAdapterSub(
                activity,
                ribbon.getItems(),
                new ClipAdapterSub.OnMenuClick() {
                    @Override
                    public void onMenuClick(ClipItemSub item, View v) {
                        callback.onMenuClick(item, v);
                    }
                }
        );
        // Setting a new adapter replaces whatever grid content the recycled row had before.
        holder.gridView.setAdapter(clipAdapter);

        // The index is the grid position, which follows the order of ribbon.getItems().
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The ribbon captured for this row is reported with the tapped item.
                callback.onItemClick(ribbon, ribbon.getItems().get(index));
            }
        });

        // Title taps report only the ribbon, not an item.
        holder.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTitleClick(ribbon);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per ribbon; this matches getData().size() because both use one list.
        return ribbons.size();
    }
}
