/*
 * Shows the signed-in user's recently tracked movies in a grid and loads further pages while
 * scrolling. requestAPI sends one signed GET request and keeps its params map and bundle.
 * parseData stores the reply and puts its content list in movies, which renderData passes to
 * MovieRecentAdapter inside a RibbonGridView. When the first page is full, an endless scroll
 * listener calls loadMore. loadMore adds a page number to the shared params, resends the bundle,
 * and appends the parsed items on the UI thread before notifying the adapter. renderData depends
 * on rootView from initView and on the response from parseData.
 */
package com.elmetor.apps.android.fragments.recent;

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
import com.elmetor.apps.android.adapters.movie.MovieRecentAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.movie.MovieRecentItem;
import com.elmetor.apps.android.models.api.movie.MovieRecentResponse;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;
import java.util.List;

public class MovieRecentFragment extends MFragment implements RibbonGridViewCallback {
    MovieRecentResponse movieRecentResponse;
    MovieRecentAdapter adapter;
    private ProgressBar loadMoreProgress;
    private RibbonGridView ribbonGridView;
    /**
     * Set by parseData to the first response's content list; the adapter is built on it and
     * onItemClick reads item IDs from it.
     */
    private List<MovieRecentItem> movies;
    private RelativeLayout rootView;
    /**
     * Page size, sent as itemsperpage and used to decide whether more pages may follow.
     */
    private int limit = 20;
    private HashMap<String, String> params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRetain is cleared in onCreate, so it is already false before any view is built.
        this.isRetain = false;
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        // The method is set to GET on this bundle, and loadMore reuses the bundle, so later pages
        // go out the same way.
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://api.mediaapp.example/index/tracking");
        params = new HashMap<>();
        params.put("platformid", "3");
        params.put("userId", Utilities.getUserProfile().getUserID());
        params.put("source", "1"); // source = 1 => movie
        params.put("itemsperpage", String.valueOf(limit));
        // The sign covers the four entries put before it; the page entry that loadMore adds
        // afterward is not included.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    public void renderData() {
        adapter = new MovieRecentAdapter(activity, movies);
        ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid_1, rootView, null, adapter, false, false);
        ribbonGridView.setCallback(this);
        rootView.addView(ribbonGridView.getView());
        activity.getFab().attachToListView(ribbonGridView.getGridView());
        // Applies the column count now that ribbonGridView exists; changeLayout skips its work
        // while it is null.
        changeLayout(getResources().getConfiguration());


        // Scroll paging is attached only if the first page is full: 20 items with limit 20
        // attaches it, 15 does not, so a short list triggers no further requests.
        if (movieRecentResponse.getContent().size() >= limit) {
            ribbonGridView.getGridView().setOnScrollListener(new EndlessScrollListener(5, 0) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // page from the listener is sent unchanged as the page parameter.
                    loadMore(page);
                }
            });

        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.movie_category_fragment, container, false);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Turns caching off for this fragment; the same cache field is passed to the first request
        // and to each loadMore request.
        cache = false;
        loadActionBar = false;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {
        // Null before renderData, so an early configuration change sets no columns; renderData
        // calls this again once the grid exists.
        if (ribbonGridView != null) {
            // Columns are 4 for a landscape tablet, 3 for a landscape phone, 3 for a portrait
            // tablet and 2 for a portrait phone.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Utilities.isTablet(activity)) {
                    ribbonGridView.setNumberColumn(4);
                } else {
                    ribbonGridView.setNumberColumn(3);
                }
            } else {
                if (Utilities.isTablet(activity)) {
                    ribbonGridView.setNumberColumn(3);
                } else {
                    ribbonGridView.setNumberColumn(2);
                }

            }
        }
    }

    @Override
    protected void parseData(String data) {
        movieRecentResponse = gson.fromJson(data, MovieRecentResponse.class);
        movies = movieRecentResponse.getContent();

        // An empty content list sets the inherited isEmpty flag.
        if (movies.size() == 0) {
            isEmpty = true;
        }
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter) {

    }

    @Override
    public void onItemClick(ArrayAdapter adapter, int position) {
        // position is looked up in movies, the list given to the adapter.
        String movieId = movies.get(position).getItemID();
        MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(movieId);
        // The tag carries the movie ID, so each movie's player fragment gets its own tag.
        activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + movieId, true);
    }

    private void loadMore(int page) {
        // Reuses the shared params map and requestBundle, so each page request repeats the first
        // request's parameters plus the current page number.
        params.put("page", String.valueOf(page));
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
            @Override
            public void onPreExecute() {
                // Wrapped in runOnUiThread so the view update runs on the UI thread, whichever
                // thread calls this callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onSuccess(String response) {
                // Each page is parsed as a full MovieRecentResponse, and only its content list is
                // used.
                MovieRecentResponse pageResponse = gson.fromJson(response, MovieRecentResponse.class);
                final List<MovieRecentItem> items = pageResponse.getContent();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page shorter than limit is the last one: 8 items with limit 20 removes
                        // the scroll listener, so no more pages are requested.
                        if (items.size() < limit) {
                            ribbonGridView.getGridView().setOnScrollListener(null);
                        }
                        // The items are appended on the UI thread, right before the notify.
                        movieRecentResponse.getContent().addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onPostExecute() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the progress bar that onPreExecute showed.
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                });
            }
        }, cache));
    }
}
