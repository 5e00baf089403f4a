/*
 * Shows a vertical list of movie ribbons for one tag. requestAPI sends a signed GET with the tag
 * id and offset zero, parseData stores the reply's ribbons and page id, and renderData wraps the
 * ribbons in an adapter on the recycler view. Item taps open a movie player. Title taps open
 * either another instance of this fragment or a category fragment, chosen by the page id of the
 * last reply. The pull-to-refresh spinner is cleared once rendering ends.
 */
package com.elmetor.apps.android.fragments.clips;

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
import com.elmetor.apps.android.fragments.movie.MovieCategoryFragmentNoSub;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.movie.MovieItemByTag;
import com.elmetor.apps.android.models.api.movie.MovieResponseByTag;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;

import java.util.HashMap;
import java.util.List;

public class ClipHomeHorizontalFragmentSub extends MFragment {
    /**
     * Set only through newInstance; when it is null, the request is sent without a tagid
     * parameter.
     */
    private String tagId;
    private List<MovieItemByTag> ribbons;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Page id of the last reply, which onTitleClick reads to choose the fragment a ribbon title
     * opens.
     */
    private int pageid;
    private PullRefreshLayout layout;

    /**
     * Stores the tag id directly on the new fragment, so requestAPI will filter by that tag.
     */
    public static ClipHomeHorizontalFragmentSub newInstance(String tagId) {
        ClipHomeHorizontalFragmentSub fragment = new ClipHomeHorizontalFragmentSub();
        fragment.tagId = tagId;
        return fragment;
    }

    @Override
    public void renderData() {
        MoviePageAdapterBySub adapter = new MoviePageAdapterBySub(activity, ribbons, new RecyclerAdapter.Callback<MovieItemByTag, MovieItemByTag.ItemsEntity>() {
            @Override
            public void onItemClick(MovieItemByTag.ItemsEntity itemEntity) {
                MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(itemEntity.getItemID());
                moviePlayerFragment.setTitle(itemEntity.getItemName());
                activity.replaceBackgroundFragment(moviePlayerFragment, "tv_player_fragment" + itemEntity.getItemID(), true);
            }

            @Override
            public void onItemClick(MovieItemByTag movieItemByTag, MovieItemByTag.ItemsEntity itemsEntity) {
                // do nothing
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
                // Page id 3 opens a further instance of this fragment for the ribbon's id, and
                // that instance can nest again in the same way; any other value opens the category
                // screen without sub-sections.
                if (pageid == 3) {
                    ClipHomeHorizontalFragmentSub subFragment = ClipHomeHorizontalFragmentSub.newInstance(movieItemByTag.getRibbonID());
                    subFragment.setTitle(movieItemByTag.getRibbonName());
                    // Including the ribbon id in the tag keeps each nested fragment's tag
                    // distinct.
                    activity.replaceBackgroundFragment(subFragment, "movie_category_gragment_sub" + movieItemByTag.getRibbonID(), true);
                } else {
                    MovieCategoryFragmentNoSub noSubFragment = MovieCategoryFragmentNoSub.newInstance(movieItemByTag.getRibbonID());
                    noSubFragment.setTitle(movieItemByTag.getRibbonName());
                    activity.replaceBackgroundFragment(noSubFragment, "movie_category_gragment_no_sub" + movieItemByTag.getRibbonID(), true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Clears the pull-to-refresh spinner after the new adapter is set, whether the render
        // followed a pull or the first load.
        layout.setRefreshing(false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_tv_event_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Passing this makes the fragment's own refresh handler respond to a pull on the list.
        layout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        activity.getFab().attachToRecyclerView(recyclerView);
        loadActionBar = true;
        isRetain = false;
        // cache is false here and is handed to the API service with each request, unlike the clips
        // home screen, which sets it to true.
        cache = false;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }

    @Override
    protected void parseData(String data) {
        MovieResponseByTag movieResponse = gson.fromJson(data, MovieResponseByTag.class);
        pageid = movieResponse.getPageID();
        ribbons = movieResponse.getRibbons();
        // An empty ribbon list marks the fragment as empty; ribbons must be non-null here or
        // isEmpty() throws.
        isEmpty = ribbons.isEmpty();
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://api.videoapp.example/movie/getbytag");

        final HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");

        if (tagId != null) {
            params.put("tagid", tagId);
        }

        // Offset is always zero, so only the first page of ribbons is requested.
        params.put("offset", "0");

        // The sign is added last, so it is computed over platformid, the optional tagid and
        // offset, but not over itself.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }
}
