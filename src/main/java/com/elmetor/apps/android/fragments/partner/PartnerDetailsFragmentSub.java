/*
 * Shows every ribbon returned for a tag as rows of a vertical list. requestAPI sends a GET with
 * the tag id and the type given to newInstance, and parseData keeps all ribbons of the response.
 * renderData builds a ClipPageAdapterSub over those ribbons, whose item click opens a movie, clip
 * or TV player. onSuccess also stops the pull-to-refresh spinner on the UI thread after the base
 * handling.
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

import java.util.HashMap;
import java.util.List;

public class PartnerDetailsFragmentSub extends MFragment {

    /**
     * Set by parseData and read by renderData, so it stays null until a response has been parsed.
     */
    private List<TagDataEntitySub> ribbons;
    private HashMap<String, String> params;
    private int pageid;
    private ChannelGroup.ItemEntity selectedChannel;
    private FavoriteChangeListener favoriteChangeListener;

    private View rootView;

    private String tagId;
    /**
     * Sent to the endpoint as "type".
     */
    private String ribbontype;

    private PullRefreshLayout layout;

    /**
     * The first argument is the tag id and the second is the type, in the opposite order from the
     * field assignments below.
     */
    public static PartnerDetailsFragmentSub newInstance(String tagId ,String type) {
        PartnerDetailsFragmentSub f = new PartnerDetailsFragmentSub();
        f.ribbontype = type;
        f.tagId = tagId;
        return f;
    }

    @Override
    public void renderData() {

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the two-argument onItemClick acts; the other three callbacks do nothing.
        ClipPageAdapterSub mAdapter = new ClipPageAdapterSub(activity, ribbons, new RecyclerAdapter.Callback<TagDataEntitySub, ClipItemSub>() {
            @Override
            public void onItemClick(ClipItemSub clipItemSub) {

            }

            @Override
            public void onItemClick(TagDataEntitySub tagDataEntitySub, ClipItemSub clipItemSub) {
                // The player is chosen by the ribbon's ID after trimming: "1" opens the movie
                // player, "3" the clip player and "2" the TV player. Each is given the item name
                // as its title and a tag made of its kind plus the item ID; other values do
                // nothing.
                if (tagDataEntitySub.getRibbonID().trim().equals("1")) {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(clipItemSub.getItemID());
                    moviePlayerFragment.setTitle(clipItemSub.getItemName());
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + clipItemSub.getItemID(), true);
                }
                if (tagDataEntitySub.getRibbonID().trim().equals("3")) {
                    ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItemSub.getItemID());
                    clipPlayerFragment.setTitle(clipItemSub.getItemName());
                    activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItemSub.getItemID(), true);
                }
                if (tagDataEntitySub.getRibbonID().trim().equals("2")) {
                    TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(clipItemSub.getItemID(),clipItemSub.getItemName(),clipItemSub.getCover());
                    tvPlayerFragment.setTitle(clipItemSub.getItemName());
                    activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + clipItemSub.getItemID(), true);

                }
            }

            @Override
            public void onTitleClick(TagDataEntitySub tagDataEntitySub) {

            }

            @Override
            public void onMenuClick(ClipItemSub clipItemSub, View view) {

            }

        });
        recyclerView.setAdapter(mAdapter);
        // The activity's floating button is attached to this list.
        activity.getFab().attachToRecyclerView(recyclerView);
        // Ends the pull-to-refresh spinner once the list is bound.
        layout.setRefreshing(false);
    }

    @Override
    public void onSuccess(String response) {
        // The base handling runs first; then the spinner is stopped through runOnUiThread, as
        // every view change in these callbacks is.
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
        // The same layout id is used by PartnerFragmentSub; it must contain recycler_view and
        // swipeRefreshLayout.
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
        // Only the ClipResponseSub form is kept. Nothing is caught here, so a malformed response
        // or a missing ribbon list throws out of parseData.
        ClipResponseSub responseSub = gson.fromJson(response, ClipResponseSub.class);
        ribbons = responseSub.getRibbons();
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.partner-api.example/partner");
        // A local map is used. Unlike ClipCategoryFragmentSub, it carries no limit, offset, time
        // zone or sign.
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        params.put("tagid", tagId);
        params.put("type", ribbontype);
        params.put("platformid", "3");
        requestBundle.putSerializable("request_params", params);

        // The fragment itself is the callback, so the response reaches parseData and renderData
        // through the base class.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }


    public void setFavoriteChangeListener(FavoriteChangeListener favoriteChangeListener) {
        this.favoriteChangeListener = favoriteChangeListener;
    }

}
