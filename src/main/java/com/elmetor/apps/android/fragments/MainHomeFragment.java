/*
 * Builds the home screen from one homepage request: requestAPI sends a GET with platform and
 * optional timezone parameters, parseData turns the JSON reply into a MainResponse, and renderData
 * rebuilds the vertical content list as a banner strip followed by one horizontal ribbon or
 * channel grid per ribbon in the reply. The fragment registers itself as the callback for every
 * ribbon and grid, so taps on titles, items, alarm options and channel menus all come back here
 * and are sent by ribbon ID to the matching player, category, schedule or favorites screen. The
 * channel menu works in two steps that share state: the channel adapter's menu click stores
 * selectedChannel and opens popupMenu, and onMenuItemClick later acts on that stored channel.
 */
package com.elmetor.apps.android.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.adapters.RibbonGridViewCallback;
import com.elmetor.apps.android.adapters.RibbonRecyclerCallback;
import com.elmetor.apps.android.adapters.mainhome.BannerAdapter;
import com.elmetor.apps.android.adapters.mainhome.ChannelAdapter;
import com.elmetor.apps.android.adapters.mainhome.MainRibbonAdapter;
import com.elmetor.apps.android.fragments.clips.ClipHotFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.fragments.livetv.ScheduleFragment;
import com.elmetor.apps.android.fragments.livetv.TVHomeFragment;
import com.elmetor.apps.android.fragments.livetv.TVPlayerFragment;
import com.elmetor.apps.android.fragments.movie.MovieCategoryFragmentNoSub;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.mainhome.MainBanner;
import com.elmetor.apps.android.models.api.mainhome.MainItem;
import com.elmetor.apps.android.models.api.mainhome.MainResponse;
import com.elmetor.apps.android.models.api.mainhome.MainRibbon;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.ui.RibbonRecycleView;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.melnykov.fab.ObservableScrollView;

import java.util.HashMap;

/**
 * Serves as the callback for both ribbon kinds, recycler ribbons through RibbonRecyclerCallback
 * and the channel grid through RibbonGridViewCallback, plus the channel popup menu.
 */
public class MainHomeFragment extends MFragment implements
        RibbonRecyclerCallback, RibbonGridViewCallback, PopupMenu.OnMenuItemClickListener {
    /**
     * Starts as the inflated layout, then is pointed at the pull-to-refresh layout inside it;
     * renderData uses it to stop the refresh spinner.
     */
    private PullRefreshLayout rootView;
    private LinearLayout linearContent;
    private RecyclerView bannerRecyclerView;
    /**
     * Kept so onDestroy can dismiss a menu that is still showing.
     */
    private PopupMenu popupMenu;
    /**
     * Set by parseData and read by renderData, so parsing has to happen first or renderData fails
     * on a null response.
     */
    private MainResponse mainResponse;
    /**
     * The channel whose menu was opened most recently; onMenuItemClick acts on it.
     */
    private MainItem selectedChannel;

    @Override
    protected void requestAPI() {
        // Integer.parseInt throws NumberFormatException if the stored ID is not numeric.
        int intTimeZoneID = Integer.parseInt(Utilities.getTimeZoneID(activity));
        Log.e("--end", String.valueOf(System.currentTimeMillis()));
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.service.example/homepage");
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        // The timezone is sent only for positive IDs; with 0 or a negative ID the request carries
        // just the platform ID.
        if (intTimeZoneID > 0) {
            params.put("timezone", String.valueOf(intTimeZoneID));
        }
        requestBundle.putSerializable("request_params", params);
        // The returned future is kept in the inherited futures list, and the cache flag set in
        // initView is passed along with the request.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void renderData() {
        // Clears the previous render so a pull-to-refresh rebuilds the list rather than appending
        // a second copy of every ribbon.
        if (linearContent != null) {
            linearContent.removeAllViews();
        }
        if (mainResponse.getBanners() != null && !mainResponse.getBanners().isEmpty()) {
            BannerAdapter adapter = new BannerAdapter(activity, mainResponse.getBanners(), new BannerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MainBanner item) {
                    MoviePlayerFragment fragment = MoviePlayerFragment.newInstance(item.getItemID());
                    activity.replaceBackgroundFragment(fragment, "movie_player_fragment" +
                            item.getItemID(), true);
                }
            });

            // The banner strip scrolls sideways, and it is re-added at the top after the clear so
            // it always comes before the ribbons.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bannerRecyclerView.setLayoutManager(linearLayoutManager);
            bannerRecyclerView.setAdapter(adapter);
            linearContent.addView(bannerRecyclerView);
            bannerRecyclerView.setVisibility(View.VISIBLE);
        } else {
            bannerRecyclerView.setVisibility(View.GONE);
        }
        // Ribbons appear in reply order; a null or empty item list skips the ribbon, and IDs other
        // than 1 to 4 match no case and add nothing.
        for (MainRibbon mainRibbon : mainResponse.getRibbons()) {
            if (mainRibbon.getItems() == null || mainRibbon.getItems().size() <= 0) {
                continue;
            }
            switch (mainRibbon.getRibbonID()) {
                // Ribbon 1 holds movies, ribbon 2 events, ribbon 3 clips (in the same container
                // layout as events); all three use MainRibbonAdapter, which the callbacks rely on
                // when they cast.
                case 1:
                    MainRibbonAdapter mainRibbonAdapter = new MainRibbonAdapter(activity,
                            mainRibbon.getItems(), R.layout.movie_horizontal_list_item, mainRibbon);
                    RibbonRecycleView ribbonRecycleView = new RibbonRecycleView(activity,
                            R.layout.ribbon_movie_horizontal, linearContent, mainRibbon.getRibbonName(), mainRibbonAdapter, true);
                    linearContent.addView(ribbonRecycleView.getView());
                    ribbonRecycleView.setCallback(this);
                    break;
                case 2:
                    mainRibbonAdapter = new MainRibbonAdapter(activity,
                            mainRibbon.getItems(), R.layout.event_item, mainRibbon);
                    ribbonRecycleView = new RibbonRecycleView(activity,
                            R.layout.ribbon_event_horizontal, linearContent, mainRibbon.getRibbonName(), mainRibbonAdapter, true);
                    linearContent.addView(ribbonRecycleView.getView());
                    ribbonRecycleView.setCallback(this);
                    break;
                case 3:
                    mainRibbonAdapter = new MainRibbonAdapter(activity,
                            mainRibbon.getItems(), R.layout.clip_item, mainRibbon);
                    ribbonRecycleView = new RibbonRecycleView(activity,
                            R.layout.ribbon_event_horizontal, linearContent, mainRibbon.getRibbonName(), mainRibbonAdapter, true);
                    linearContent.addView(ribbonRecycleView.getView());
                    ribbonRecycleView.setCallback(this);
                    break;
                // Ribbon 4 is the channel grid; it uses ChannelAdapter, so its taps arrive through
                // the ArrayAdapter callbacks, not the RibbonAdapter ones.
                case 4:
                    final ChannelAdapter channelAdapter = new ChannelAdapter(activity,
                            mainRibbon.getItems(), new ChannelAdapter.OnMenuClick() {
                        @Override
                        public void onMenuClick(MainItem item, View v) {
                            // Stored before the menu opens, because the menu's item clicks only
                            // carry the MenuItem and need this to know which channel was meant.
                            selectedChannel = item;
                            popupMenu = DialogUtils.showMenu(activity, v, MainHomeFragment.this,
                                    !activity.isFavoriteExist(item.getItemID()));
                        }
                    });
                    RibbonGridView ribbonGridView = new RibbonGridView(activity,
                            R.layout.ribbon_expandable_grid, linearContent, mainRibbon.getRibbonName(), channelAdapter, true, true);
                    // Tablets get four columns and phones three.
                    ribbonGridView.setNumberColumn(Utilities.isTablet(activity) ? 4 : 3);
                    linearContent.addView(ribbonGridView.getView());
                    ribbonGridView.setCallback(this);
                    break;
            }
        }
        // Ends the pull-to-refresh spinner once the list has been rebuilt.
        rootView.setRefreshing(false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The later lookups run against this inflated layout before rootView is pointed at the
        // refresh layout inside it.
        rootView = (PullRefreshLayout) inflater.inflate(R.layout.main_home_fragment, container, false);
        // Ties the activity's floating button to the scroll view's scrolling.
        activity.getFab().attachToScrollView((ObservableScrollView) rootView.findViewById(R.id.sv));
        // Turns on caching for the homepage request that requestAPI sends.
        cache = true;

        linearContent = (LinearLayout) rootView.findViewById(R.id.ll_vertical);
        bannerRecyclerView = (RecyclerView) rootView.findViewById(R.id.horizontal_list_item);
        rootView = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // This fragment receives the pull-to-refresh events.
        rootView.setOnRefreshListener(this);
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {
    }

    @Override
    public void onTitleClick(RibbonAdapter adapter) {
        // The cast holds because renderData builds every recycler ribbon with a MainRibbonAdapter;
        // the ribbon's ID decides where the title leads.
        MainRibbon mainRibbon = ((MainRibbonAdapter) adapter).getMainRibbon();
        switch (mainRibbon.getRibbonID()) {
            case 1:
                // Movie ribbon titles open a category screen filtered by the ribbon's tag ID and
                // titled with the ribbon's name; event and clip titles open fixed screens with
                // string-resource titles.
                MovieCategoryFragmentNoSub movieCategoryFragment = MovieCategoryFragmentNoSub.newInstance(mainRibbon.getTagID());
                movieCategoryFragment.setTitle(mainRibbon.getRibbonName());
                activity.replaceBackgroundFragment(movieCategoryFragment, "movie_category_fragment_no_sub", true);
                break;
            case 2:
                TVHomeFragment tvHomeFragment = new TVHomeFragment();
                tvHomeFragment.setTitle(getString(R.string.channel));
                activity.replaceBackgroundFragment(tvHomeFragment, "tv_home_fragment", true);
                break;
            case 3:
                ClipHotFragment clipHotFragment = new ClipHotFragment();
                clipHotFragment.setTitle(getString(R.string.clip));
                activity.replaceBackgroundFragment(clipHotFragment, "clip_hot_fragment", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RibbonAdapter adapter, int position) {
        MainRibbonAdapter mainRibbonAdapter = (MainRibbonAdapter) adapter;
        // The position indexes the adapter's data list, so it must be within that list.
        MainItem item = mainRibbonAdapter.getData().get(position);
        switch (mainRibbonAdapter.getMainRibbon().getRibbonID()) {
            case 1:
                MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(item.getItemID());
                // Putting the item ID in the tag gives each item its own tag; item 42, for
                // example, gives "movie_player_fragment42".
                activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" +
                        item.getItemID(), true);
                break;
            case 2:
                // Event items open the live player by their channel ID, not their own item ID, and
                // the tag uses that channel ID too.
                TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(item.getmChannelId(), item.getItemName(),
                        item.getCover());
                tvPlayerFragment.setTitle(item.getItemName());
                activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" +
                        item.getmChannelId(), true);
                break;
            case 3:
                ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(item.getItemID());
                clipPlayerFragment.setTitle(item.getItemName());
                activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" +
                        item.getItemID(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemOptionClick(RibbonAdapter adapter, int position) {
        MainRibbonAdapter mainRibbonAdapter = (MainRibbonAdapter) adapter;
        final MainItem mainItem = mainRibbonAdapter.getData().get(position);
        // Nothing is saved until the dialog's click listener fires; only then is an EventItem
        // built from the item's cover, ID, start and end times, name and channel ID and passed to
        // addAlarm.
        DialogUtils.createAlarmDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EventItem eventItem = new EventItem(mainItem.getCover(), mainItem.getItemID(),
                        mainItem.getStartTime(), mainItem.getItemName(), mainItem.getEndTime(), mainItem.getmChannelId());
                activity.addAlarm(eventItem);
            }
        }).show();
    }

    @Override
    protected void parseData(String response) {
        // Only stores the parsed reply; building the views is left to renderData.
        mainResponse = gson.fromJson(response, MainResponse.class);
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter) {
        // Titles of the channel grid open the TV home built with newInstance(1), and unlike the
        // other navigations here the last argument is false.
        TVHomeFragment tvHomeFragment = TVHomeFragment.newInstance(1);
        tvHomeFragment.setTitle(getString(R.string.channel));
        activity.replaceBackgroundFragment(tvHomeFragment, "tv_home_fragment", false);
    }

    @Override
    public void onItemClick(ArrayAdapter adapter, int position) {
        ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
        // Grid items open the live player by their own item ID, where event-ribbon items use their
        // channel ID.
        MainItem item = channelAdapter.getItem(position);
        TVPlayerFragment playerFragment = TVPlayerFragment.newInstance(item.getItemID(),
                item.getItemName(),
                item.getCover());
        playerFragment.setTitle(item.getItemName());
        activity.replaceBackgroundFragment(playerFragment, "tv_player_fragment" +
                item.getItemID(), true);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each case reads selectedChannel, set when the channel's menu was opened from the grid.
        switch (item.getItemId()) {
            case R.id.show_schedule:
                if (selectedChannel != null) {
                    ScheduleFragment scheduleFragment = ScheduleFragment.newInstance(selectedChannel.getItemID(), selectedChannel.getItemName(), selectedChannel.getCover());
                    // The title is the schedule label with the channel name joined straight on,
                    // with no separator added.
                    scheduleFragment.setTitle(getResources().getString(R.string.schedule_label) +
                            selectedChannel.getItemName());
                    activity.replaceBackgroundFragment(scheduleFragment, "schedule_fragment" +
                            selectedChannel.getItemID(), true);
                }
                break;
            case R.id.add_favorite:
                activity.addFavorite(new FavoriteItem(selectedChannel.getItemID(), selectedChannel.getItemName(),
                        selectedChannel.getCover()));
                break;
            case R.id.remove_favorite:
                activity.removeFavorite(selectedChannel.getItemID());
                break;
        }
        // Returns true for every item, including IDs with no case, which marks the click as
        // handled.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A menu still on screen is dismissed so it is not left attached to a window after the
        // fragment is gone.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}
