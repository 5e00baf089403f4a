/*
 * Search results screen that sends the keyword to a search endpoint and shows the reply as ribbons
 * of items in a vertical RecyclerView with pull-to-refresh. requestAPI builds a signed GET request
 * and registers this fragment as its callback. parseData turns the JSON reply into the ribbons
 * field, and renderData builds the adapter from that field, so parseData has to run before
 * renderData. Tapping an item opens a movie, clip or live TV player chosen by the ribbon id, and
 * tapping a ribbon title opens SearchDetailsFragmentSub for the same keyword and ribbon. The
 * refresh spinner is stopped both in onSuccess and at the end of renderData.
 */
package com.elmetor.apps.android.fragments.search;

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
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;
import java.util.List;

public class SearchFragmentSub extends MFragment {
    /**
     * Root view inflated in initView; renderData looks up the RecyclerView inside it, so initView
     * must run before renderData.
     */
    private View rootView;
    private HashMap<String, String> params;
    private List<TagDataEntitySub> ribbons;
    private String tagId;

    private int pageid;
    /**
     * Search text set by newInstance, sent as the keyword request parameter and handed on to the
     * details screen.
     */
    private String keyword;

    private ChannelGroup.ItemEntity selectedChannel;
    private FavoriteChangeListener favoriteChangeListener;

    /**
     * Pull-to-refresh container found in initView; it stays null until then, and both onSuccess
     * and renderData dereference it.
     */
    private PullRefreshLayout layout;

    /**
     * The keyword is written straight to the field of the new instance before it is attached
     * anywhere.
     */
    public static SearchFragmentSub newInstance(int value, String keyword) {
        final SearchFragmentSub fragment = new SearchFragmentSub();
        fragment.keyword = keyword;
        return fragment;
    }

    @Override
    public void renderData() {
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        // ribbons is the ribbon list set by parseData. The adapter reads it when it is built
        // here.
        ClipPageAdapterSub adapter = new ClipPageAdapterSub(activity, ribbons, new RecyclerAdapter.Callback<TagDataEntitySub, ClipItemSub>() {
            @Override
            public void onItemClick(TagDataEntitySub groupItemEntity, ClipItemSub itemEntity) {
                // Ribbon ID decides which player opens: 1 movie, 3 clip, 2 live TV
                if (groupItemEntity.getRibbonID().trim().equals("1")) {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(itemEntity.getItemID());
                    // The fragment tag appends the item id, so each item gets its own tag, for
                    // example movie_player_fragment42 for item 42.
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment"
                            + itemEntity.getItemID(), true);
                }
                if (groupItemEntity.getRibbonID().trim().equals("3")) {
                    ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(itemEntity.getItemID());
                    activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment"
                            + itemEntity.getItemID(), true);
                }
                if (groupItemEntity.getRibbonID().trim().equals("2")) {
                    // The live TV player also receives the item name and cover, and the name is
                    // reused as its title.
                    TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(itemEntity.getItemID(), itemEntity.getItemName(), itemEntity.getCover());
                    tvPlayerFragment.setTitle(itemEntity.getItemName());
                    activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment"
                            + itemEntity.getItemID(), true);
                }
            }

            @Override
            public void onItemClick(ClipItemSub itemEntity) {

            }

            @Override
            public void onMenuClick(ClipItemSub itemEntity, View v) {
            }

            @Override
            public void onTitleClick(TagDataEntitySub groupItemEntity) {
                // Passes this screen's keyword together with the tapped ribbon's id, and the
                // ribbon name becomes the details title.
                final SearchDetailsFragmentSub detailsFragment = SearchDetailsFragmentSub.newInstance(keyword,groupItemEntity.getRibbonID());
                detailsFragment.setTitle(groupItemEntity.getRibbonName());
                activity.replaceBackgroundFragment(detailsFragment, "search_details" + groupItemEntity.getRibbonID(), true);
            }
        });
        rv.setAdapter(adapter);
        // Links the activity's floating button to this list's scrolling.
        activity.getFab().attachToRecyclerView(rv);
        // Stops the spinner once the list is built, which also ends a pull-to-refresh that led to
        // this render.
        layout.setRefreshing(false);
    }

    @Override
    public void onSuccess(String jsonResult) {
        // Base handling runs first, and only after that is the spinner stopped.
        super.onSuccess(jsonResult);
        // Posted to the UI thread because views may only be changed there. getActivity() is
        // dereferenced, so the fragment has to still be attached when the result arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        });
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.live_tv_chanel_fragment, container, false);
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The fragment itself receives the refresh events of the pull-down gesture.
        layout.setOnRefreshListener(this);
        // isRetain and loadActionBar are MFragment flags, set here for this screen before the view
        // is returned.
        isRetain = false;
        loadActionBar = true;
        return rootView;

    }

    @Override
    protected void changeLayout(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    @Override
    protected void parseData(String jsonResult) {
        SearchResponseSub sClipResponse = gson.fromJson(jsonResult, SearchResponseSub.class);
        // The ribbons come from the reply parsed as ClipResponseSub and replace any list from an
        // earlier reply.
        final ClipResponseSub clipResponse = gson.fromJson(jsonResult, ClipResponseSub.class);
        ribbons = clipResponse.getRibbons();
    }

    @Override
    protected void requestAPI() {
        // A fresh bundle is built on each call, so a refresh never carries parameters over from
        // the previous request.
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://api.vodservice.example/search");
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        params.put("keyword", keyword);
        params.put("platformid", "3");
        // offset 0 with limit 4 asks for the first four results.
        params.put("offset", "0");
        params.put("timezone", Utilities.getTimeZoneID(activity));
        params.put("limit", "4");
        // The sign is computed from the map as filled so far and is added last, so a parameter put
        // after this line would not be part of the signature.
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);
        // The request runs with this fragment as its callback and the MFragment cache setting, and
        // its future is kept in futures.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this , cache));
    }

    public void setFavoriteChangeListener(FavoriteChangeListener favoriteChangeListener) {
        this.favoriteChangeListener = favoriteChangeListener;
    }
}
