/*
 * Shows one tag's page as a vertical list of ribbons with pull-to-refresh, and uses the page id in
 * the response to decide where a ribbon title leads. requestAPI asks the getbytag endpoint for
 * items from offset 0, with a signature. parseData keeps the ribbon list and page id. renderData
 * needs the RecyclerView and refresh layout from initView, and binds them through one adapter
 * whose callback handles taps. An item tap opens the player titled with the item's name, and a
 * title tap opens either another instance of this fragment or the flat grid fragment for that
 * ribbon.
 */
package com.elmetor.apps.android.fragments.movie;

import android.content.DialogInterface;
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
import com.elmetor.apps.android.adapters.movie.MoviePageAdapterBySub;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.movie.MovieItemByTag;
import com.elmetor.apps.android.models.api.movie.MovieResponseByTag;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;

import java.util.HashMap;
import java.util.List;

public class MovieHomeFragmentSub extends MFragment {

    private List<MovieItemByTag> ribbons;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Page id from the last response; only the value 3 changes where ribbon titles navigate.
     */
    private int pageid;
    private String tagId;
    private PullRefreshLayout layout;

    /**
     * tagId may be null, in which case no tagid parameter is sent.
     */
    public static MovieHomeFragmentSub newInstance(String tagId) {
        MovieHomeFragmentSub fragment = new MovieHomeFragmentSub();
        fragment.tagId = tagId;
        return fragment;
    }

    @Override
    public void renderData() {
        MoviePageAdapterBySub adapter = new MoviePageAdapterBySub(activity, ribbons,
                new RecyclerAdapter.Callback<MovieItemByTag, MovieItemByTag.ItemsEntity>() {
                    @Override
                    public void onItemClick(MovieItemByTag.ItemsEntity itemEntity) {
                        MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(itemEntity.getItemID());
                        moviePlayerFragment.setTitle(itemEntity.getItemName());
                        activity.replaceBackgroundFragment(moviePlayerFragment, "tv_player_fragment" + itemEntity.getItemID(), true);

                    }

                    @Override
                    public void onItemClick(MovieItemByTag movieItemByTag, MovieItemByTag.ItemsEntity itemsEntity) {

                    }

                    @Override
                    public void onMenuClick(MovieItemByTag.ItemsEntity itemEntity, View v) {
                        DialogUtils.createAlarmDialog(activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }

                    @Override
                    public void onTitleClick(MovieItemByTag movieItemByTag) {
                        // With page id 3, a ribbon title opens another sub-page for that ribbon;
                        // any other value opens the flat grid. Both are titled with the ribbon
                        // name.
                        if (pageid == 3) {
                            MovieHomeFragmentSub subFragment = newInstance(movieItemByTag.getRibbonID());
                            subFragment.setTitle(movieItemByTag.getRibbonName());
                            activity.replaceBackgroundFragment(subFragment, "movie_category_gragment_sub" + movieItemByTag.getRibbonID(), true);
                        } else {
                            MovieCategoryFragmentNoSub categoryFragment = MovieCategoryFragmentNoSub.newInstance(movieItemByTag.getRibbonID());
                            categoryFragment.setTitle(movieItemByTag.getRibbonName());
                            activity.replaceBackgroundFragment(categoryFragment, "movie_category_gragment_no_sub" + movieItemByTag.getRibbonID(), true);
                        }

                    }
                });
        recyclerView.setAdapter(adapter);
        // Ends the pull-to-refresh spinner once the adapter is in place.
        layout.setRefreshing(false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_tv_event_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // pull to refresh layout
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The fragment itself handles pull-to-refresh.
        layout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Ties the floating action button to scrolling of this list.
        activity.getFab().attachToRecyclerView(recyclerView);
        loadActionBar = true;
        // The inherited isRetain and cache flags are both cleared for this screen; cache is passed
        // with each request.
        isRetain = false;
        cache = false;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {

    }

    @Override
    protected void parseData(String data) {
        MovieResponseByTag response = gson.fromJson(data, MovieResponseByTag.class);
        // pageid is stored here because the title callback created later in renderData branches on
        // it.
        pageid = response.getPageID();
        ribbons = response.getRibbons();

        // Empty means the response has no ribbons.
        isEmpty = ribbons.isEmpty();
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.streaming.example/movie/getbytag");
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        if (tagId != null) {
            params.put("tagid", tagId);
        }
        // No limit is sent, unlike the grid fragments, so the sign covers only platformid, the
        // optional tagid and offset.
        params.put("offset", "0");
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }
}
