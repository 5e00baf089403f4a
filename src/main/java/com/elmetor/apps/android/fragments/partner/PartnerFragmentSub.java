/*
 * Shows every ribbon returned for a tag as rows of a vertical list, and each ribbon title leads to
 * a full grid of that ribbon. requestAPI sends a GET with the tag id and the device time zone, and
 * parseData keeps all ribbons. renderData builds a ClipPageAdapterSub whose item click opens a
 * player chosen by the ribbon type. A title click opens ClipCategoryFragmentSub for the same tag
 * and that ribbon's type, titled with the keyword given to newInstance. onSuccess stops the
 * pull-to-refresh spinner after the base handling.
 */
package com.elmetor.apps.android.fragments.partner;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.clips.ClipPageAdapterSub;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.fragments.livetv.FavoriteChangeListener;
import com.elmetor.apps.android.fragments.livetv.TVPlayerFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.clips.ClipResponseSub;
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.models.api.livetv.channel.ChannelGroup;
import com.elmetor.apps.android.models.api.search.SearchResponseSub;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;
import java.util.List;

public class PartnerFragmentSub extends MFragment {

    /**
     * Filled by parseData and read by renderData, so it stays null until a response has been
     * parsed.
     */
    private List<TagDataEntitySub> ribbons;
    private HashMap<String, String> params;
    private int pageid;
    private ChannelGroup.ItemEntity selectedChannel;
    private FavoriteChangeListener favoriteChangeListener;

    private View rootView;

    /**
     * Sent to the endpoint and handed on unchanged to the category screen opened from a ribbon
     * title.
     */
    private String tagId;
    private String keyword;

    private PullRefreshLayout layout;

    /**
     * keyword is used as the title of the category screen opened from a ribbon title.
     */
    public static PartnerFragmentSub newInstance(String tagId,String keyword) {
        PartnerFragmentSub f = new PartnerFragmentSub();
        f.keyword = keyword;
        f.tagId = tagId;
        return f;
    }

    @Override
    public void renderData() {

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the two-argument onItemClick and onTitleClick act; the other two callbacks do
        // nothing.
        ClipPageAdapterSub mAdapter = new ClipPageAdapterSub(activity, ribbons, new RecyclerAdapter.Callback<TagDataEntitySub, ClipItemSub>() {
            @Override
            public void onItemClick(ClipItemSub clipItemSub) {

            }

            @Override
            public void onItemClick(TagDataEntitySub tagDataEntitySub, ClipItemSub clipItemSub) {
                // Dispatch uses the ribbon type, not its ID: "1" opens the movie player, "3" the
                // clip player and "2" the TV player with name and cover. No title is set on the
                // player, and other values do nothing.
                if (tagDataEntitySub.getRibbonType().trim().equals("1")) {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(clipItemSub.getItemID());
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + clipItemSub.getItemID(), true);
                }
                if (tagDataEntitySub.getRibbonType().trim().equals("3")) {
                    ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItemSub.getItemID());
                    activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItemSub.getItemID(), true);
                }
                if (tagDataEntitySub.getRibbonType().trim().equals("2")) {
                    TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(clipItemSub.getItemID(),clipItemSub.getItemName(),clipItemSub.getCover());
                    activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + clipItemSub.getItemID(), true);

                }
            }

            @Override
            public void onTitleClick(TagDataEntitySub tagDataEntitySub) {
                // The ribbon type becomes ClipCategoryFragmentSub's ribbon type, which that screen
                // sends as "ribbonid" and uses to choose its own player.
                ClipCategoryFragmentSub categoryFragment = ClipCategoryFragmentSub.newInstance(tagId,tagDataEntitySub.getRibbonType());
                categoryFragment.setTitle(keyword);
                // The tag string reuses the "movie_player_fragment" prefix, with the ribbon ID
                // appended.
                activity.replaceBackgroundFragment(categoryFragment, "movie_player_fragment" + tagDataEntitySub.getRibbonID(), true);
            }

            @Override
            public void onMenuClick(ClipItemSub clipItemSub, View view) {

            }

        });
        recyclerView.setAdapter(mAdapter);
        activity.getFab().attachToRecyclerView(recyclerView);
        // Ends the pull-to-refresh spinner once the list is bound.
        layout.setRefreshing(false);
    }

    @Override
    public void onSuccess(String response) {
        // The base handling runs first; then the spinner is stopped through runOnUiThread.
        super.onSuccess(response);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        });
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_tv_chanel_fragment, container, false);
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        layout.setOnRefreshListener(this);
        isRetain = false;
        this.loadActionBar = true;
        return rootView;

    }

    @Override
    protected void changeLayout(Configuration newConfig) {
        // Both branches are empty, so a rotation changes nothing in this list.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else {

        }
    }

    @Override
    protected void parseData(String response) {
        SearchResponseSub sub = gson.fromJson(response, SearchResponseSub.class);
        // Only the ClipResponseSub form is kept. Nothing is caught, so a malformed response or a
        // missing ribbon list throws out of parseData.
        ClipResponseSub responseSub = gson.fromJson(response, ClipResponseSub.class);
        ribbons = responseSub.getRibbons();
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.partner-api.example/partner");
        // A local map with the tag id, platform id and time zone; no sign or paging values are
        // sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        params.put("tagid", tagId);
        params.put("platformid", "3");
        params.put("timezone" , Utilities.getTimeZoneID(activity));
        requestBundle.putSerializable("request_params", params);

        // The fragment itself is the callback, so the response reaches parseData and renderData
        // through the base class.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }


    public void setFavoriteChangeListener(FavoriteChangeListener favoriteChangeListener) {
        this.favoriteChangeListener = favoriteChangeListener;
    }

}
