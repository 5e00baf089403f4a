/*
 * Binds one home-screen ribbon of items into cards inflated from a layout chosen by the caller, so
 * this one adapter serves several card styles. The MainRibbon given at construction decides which
 * name is shown and whether event cards are treated as live. Optional views (the total-view label,
 * the event text and the alarm icon) are filled only when the chosen layout supplies them, which
 * the code detects as non-null holder fields. Card taps and alarm taps reach the inherited
 * listener by position.
 */
package com.elmetor.apps.android.adapters.mainhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.models.api.mainhome.MainItem;
import com.elmetor.apps.android.models.api.mainhome.MainRibbon;
import com.elmetor.apps.android.ui.viewholder.main.RibbonViewHolder;
import com.elmetor.apps.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description : This class is used for MainRibbonAdapter Adapter.
 */
public class MainRibbonAdapter extends RibbonAdapter<RibbonViewHolder, List<MainItem>> {
    private MainActivity activity;
    /**
     * This is the layout resource id inflated for every card; its contents decide which optional
     * holder fields are non-null.
     */
    private int layout;
    private MainRibbon mainRibbon;
    private long currentTime;

    public MainRibbonAdapter(MainActivity activity, List<MainItem> items, int layout, MainRibbon mainRibbon) {
        super(items);
        this.activity = activity;
        this.layout = layout;
        currentTime = Utilities.getCurrentUnixTimeStamp();
        this.mainRibbon = mainRibbon;
    }

    @Override
    public RibbonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        ViewGroup v = (ViewGroup) inflater.inflate(this.layout, viewGroup, false);
        return new RibbonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RibbonViewHolder ribbonViewHolder, final int position) {
        MainItem item = data.get(position);
        // Ribbon id 1 shows the known-as name, and every other id shows the item name.
        if (mainRibbon.getRibbonID() == 1) {
            ribbonViewHolder.tvTitle.setText(item.getItemKnownAs());
        } else {
            ribbonViewHolder.tvTitle.setText(item.getItemName());
        }

        ImageLoader.getInstance().displayImage(item.getCover(), ribbonViewHolder.ivImage);

        ribbonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });

        // Only layouts that contain this view get the label, which is followed by the item's views.
        if (ribbonViewHolder.tvTotalView != null) {
            // The count is concatenated straight after the label string, with no separator added
            // here.
            ribbonViewHolder.tvTotalView.setText(activity.getString(R.string.total_view_label) + item.getTotalView());
        }

        // The alarm icon is used without its own null check, so any layout that has the event text
        // must also contain the alarm view.
        if (ribbonViewHolder.tvEvent != null) {
            // A ribbon counts as live only when its id is 2 and its live flag, once trimmed, is
            // "1". For example, id 2 with flag " 1 " is live, while id 3 with flag "1" takes the
            // schedule branch.
            if (mainRibbon.getRibbonID() == 2 && mainRibbon.getmIsLive() != null && mainRibbon.getmIsLive().trim().equals("1")) {
                ribbonViewHolder.ivAddAlarm.setVisibility(View.GONE);
                ribbonViewHolder.tvEvent.setText(activity.getString(R.string.event_happening));
                // INVISIBLE keeps the text's space in the card, unlike the GONE used for the alarm
                // icon.
                ribbonViewHolder.tvEvent.setVisibility(View.INVISIBLE);
            } else {
                // A null remaining value falls to the else branch and shows the alarm icon.
                if (item.getRemaining() != null && item.getRemaining().toLowerCase().trim().equals("đã diễn ra")) {
                    ribbonViewHolder.ivAddAlarm.setVisibility(View.GONE);
                } else {
                    ribbonViewHolder.ivAddAlarm.setVisibility(View.VISIBLE);
                }
                ribbonViewHolder.tvEvent.setText(item.getStartTimeStr() + " " + item.getRemaining());

                // The listener is reattached on each non-live bind so the icon reports the current
                // position.
                ribbonViewHolder.ivAddAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onOptionClick(position);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the ribbon given at construction, unchanged by binding.
     */
    public MainRibbon getMainRibbon() {
        return this.mainRibbon;
    }
}
