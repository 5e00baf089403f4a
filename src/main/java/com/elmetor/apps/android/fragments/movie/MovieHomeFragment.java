/*
 * Builds the movie home screen from one homepage request. The screen has an optional horizontal
 * strip of banners followed by a vertical stack of ribbons, one per tag group in the response.
 * requestAPI sends the platform id plus tagid and parentid when they are set. parseData stores the
 * response, and renderData, which needs the rootView from initView, builds the banner strip and
 * ribbons from it. This fragment is the callback for every ribbon, so a title tap opens the full
 * category for that tag and an item tap opens the player for the chosen movie.
 */
package com.elmetor.apps.android.fragments.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonAdapter;
import com.elmetor.apps.android.adapters.RibbonRecyclerCallback;
import com.elmetor.apps.android.adapters.movie.BannerAdapter;
import com.elmetor.apps.android.adapters.movie.MovieRibbonAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.movie.MovieResponse;
import com.elmetor.apps.android.models.api.movie.MoviesBanner;
import com.elmetor.apps.android.models.api.movie.MoviesByTag;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.RibbonRecycleView;
import com.melnykov.fab.ObservableScrollView;

import java.util.HashMap;

public class MovieHomeFragment extends MFragment implements RibbonRecyclerCallback {

    private MovieResponse movieResponse;
    private String tagId;
    private String parentId;
    private View rootView;

    /**
     * Either argument may be null, and a null one is left out of the request.
     */
    public static MovieHomeFragment newInstance(String parentId, String tagId) {
        MovieHomeFragment movieHomeFragment = new MovieHomeFragment();
        movieHomeFragment.tagId = tagId;
        movieHomeFragment.parentId = parentId;
        return movieHomeFragment;
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.streaming.example/movie/homepage");
        // Unlike the category requests, no offset, limit or sign is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        if (tagId != null) {
            params.put("tagid", tagId);
        }
        if (parentId != null) {
            params.put("parentid", parentId);
        }
        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    public void renderData() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.horizontal_list_item);

        // The banner strip is hidden when the response has no banners, whether the list is null or
        // empty.
        if (movieResponse.getMoviesBanners() != null && !movieResponse.getMoviesBanners().isEmpty()) {
            BannerAdapter adapter = new BannerAdapter(activity, movieResponse.getMoviesBanners(), new BannerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MoviesBanner item) {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(item.getMovieID());
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + item.getMovieID(), true);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }


        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll_vertical);
        // One ribbon is built per tag group, in response order, each with its own adapter holding
        // that group so callbacks can recover it.
        for (MoviesByTag moviesByTag : movieResponse.getMoviesByTags()) {
            MovieRibbonAdapter movieAdapter = new MovieRibbonAdapter(activity, moviesByTag.getMovies(), moviesByTag);
            RibbonRecycleView ribbonRecycleView = new RibbonRecycleView(activity, R.layout.ribbon_movie_horizontal, ll, moviesByTag.getTagName(), movieAdapter, true);
            ll.addView(ribbonRecycleView.getView());
            // Registering this fragment routes title and item taps back to onTitleClick and
            // onItemClick.
            ribbonRecycleView.setCallback(this);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.movie_home_fragment, container, false);
        // The layout's root must be an ObservableScrollView, or this cast fails.
        activity.getFab().attachToScrollView((ObservableScrollView) rootView);
        // Homepage requests are made with caching on, unlike the pull-to-refresh screens.
        cache = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {

    }

    @Override
    protected void parseData(String data) {
        movieResponse = gson.fromJson(data, MovieResponse.class);
    }

    @Override
    public void onTitleClick(RibbonAdapter adapter) {
        // Every ribbon here is built with a MovieRibbonAdapter, so the cast holds, and the tag
        // group it carries supplies the category id and title.
        MoviesByTag moviesByTag = ((MovieRibbonAdapter) adapter).getMoviesByTag();
        MovieCategoryFragment movieCategoryFragment = MovieCategoryFragment.newInstance(moviesByTag.getTagID());
        movieCategoryFragment.setTitle(moviesByTag.getTagName());
        activity.replaceBackgroundFragment(movieCategoryFragment, "movie_category_fragment", true);
    }

    @Override
    public void onItemClick(RibbonAdapter adapter, int position) {
        // position indexes the movies of the tag group whose ribbon was tapped.
        MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(((MovieRibbonAdapter) adapter).getMoviesByTag().getMovies().get(position).getMovieID());
        activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment", true);


    }
    @Override
    public void onItemOptionClick(RibbonAdapter adapter, int position) {

    }

}
