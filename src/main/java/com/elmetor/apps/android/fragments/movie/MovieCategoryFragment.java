/*
 * Shows the movies for one tag in a grid. It fetches them from the getbytag endpoint in pages of
 * limit items and appends further pages as the user scrolls. requestAPI builds the shared params
 * map and requestBundle, and parseData stores the response. renderData needs both that response
 * and the rootView from initView; it builds the grid and attaches the paging listener only when
 * the first page is full. loadMore reuses params and requestBundle with a new offset and a fresh
 * signature, then appends the results to the list held by the first response, and tapping an item
 * opens the player for that movie.
 */
package com.elmetor.apps.android.fragments.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonGridViewCallback;
import com.elmetor.apps.android.adapters.movie.MovieAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.movie.MovieByTagResponse;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

public class MovieCategoryFragment extends MFragment implements RibbonGridViewCallback {

    private RelativeLayout rootView;
    private MovieByTagResponse movieByTagResponse;
    private RibbonGridView ribbonGridView;
    private String tagId;
    private MovieAdapter adapter;
    private ProgressBar loadMoreProgress;
    /**
     * Page size; it is sent as the limit parameter, multiplied by the page number to get each
     * offset, and compared with each page's size to decide when paging stops.
     */
    private int limit = 20;

    /**
     * tagId may be null, in which case requests leave out the tagid parameter.
     */
    public static MovieCategoryFragment newInstance(String tagId){
        MovieCategoryFragment movieCategoryFragment = new MovieCategoryFragment();
        movieCategoryFragment.tagId = tagId;
        return movieCategoryFragment;
    }

    /**
     * Kept as a field so loadMore can change offset and sign on the same map the first request was
     * built from.
     */
    HashMap<String, String> params;

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.streaming.example/movie/getbytag");

        params = new HashMap<>();
        params.put("platformid", "3");
        if (tagId != null) {
            params.put("tagid", tagId);
        }
        params.put("offset", "0");
        params.put("limit", String.valueOf(limit));
        // Signed last, after every other parameter is in the map.
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    public void renderData() {
        adapter = new MovieAdapter(activity, movieByTagResponse.getData());
        ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid_1, rootView, null, adapter, false, false);
        ribbonGridView.setCallback(this);
        rootView.addView(ribbonGridView.getView());
        activity.getFab().attachToListView(ribbonGridView.getGridView());

        changeLayout(getResources().getConfiguration());

        // A short first page means there is nothing more to load: 15 items with limit 20 attaches
        // no scroll listener, while 20 items does.
        if (movieByTagResponse.getData().size() >= limit) {
            ribbonGridView.getGridView().setOnScrollListener(new EndlessScrollListener(5, 0) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // page comes from the scroll listener and becomes the offset multiplier in
                    // loadMore.
                    loadMore(page);
                }
            });
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.movie_category_fragment, container, false);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {
        // ribbonGridView is only created in renderData, so a configuration change before data
        // arrives does nothing.
        if (ribbonGridView != null) {
            // Columns: landscape gets 4 on tablets and 3 otherwise, and portrait gets 3 on tablets
            // and 2 otherwise.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Utilities.isTablet(activity))
                    ribbonGridView.setNumberColumn(4);
                else
                    ribbonGridView.setNumberColumn(3);
            } else {
                if (Utilities.isTablet(activity))
                    ribbonGridView.setNumberColumn(3);
                else
                    ribbonGridView.setNumberColumn(2);
            }
        }
    }

    @Override
    protected void parseData(String data) {
        movieByTagResponse = gson.fromJson(data, MovieByTagResponse.class);
        // Flags an empty first page through the inherited isEmpty field.
        isEmpty = movieByTagResponse.getData().isEmpty();
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter) {

    }

    @Override
    public void onItemClick(ArrayAdapter adapter, int position) {
        // position indexes the accumulated list, which includes every page appended by loadMore.
        String movieId = movieByTagResponse.getData().get(position).getMovieID();
        MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(movieId);
        activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + movieId, true);
    }

    private void loadMore(int page) {
        // Offset is limit times page, so page 1 starts at item 20 and page 2 at item 40.
        params.put("offset", String.valueOf(limit * page));
        // Removing the old sign lets getSign see the same keys as in the first request, without a
        // stale signature among them.
        params.remove("sign");
        params.put("sign", RequestUtils.getSign(params));

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
            @Override
            public void onPreExecute() {
                // Progress bar changes are posted to the UI thread because Android views may only
                // be touched there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onPostExecute() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                // This local response shadows the field; only its data list is used.
                final MovieByTagResponse movieByTagResponse = gson.fromJson(result, MovieByTagResponse.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A short page ends paging by removing the scroll listener, e.g. 12 items
                        // against a limit of 20.
                        if (movieByTagResponse.getData().size() < limit) {
                            ribbonGridView.getGridView().setOnScrollListener(null);
                        }

                        // Appends to the first response's list, which the adapter was built from,
                        // then notifies the adapter so the grid redraws.
                        MovieCategoryFragment.this.movieByTagResponse.getData().addAll(movieByTagResponse.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int statusCode, String content) {

            }

            @Override
            public void onNetworkError() {

            }
        }, cache));
    }
}
