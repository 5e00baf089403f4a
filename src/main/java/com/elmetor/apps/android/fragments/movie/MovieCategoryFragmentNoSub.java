/*
 * Shows the items of one tag in a plain GridView with pull-to-refresh, reading only the first
 * ribbon of a getbytag response. Further pages of limit items load as the user scrolls. requestAPI
 * builds the params map and requestBundle, which loadMore later reuses with a new offset and
 * signature. parseData stores the response. renderData needs the GridView and refresh layout set
 * up by initView; it binds the adapter to the first ribbon's items, attaches paging only for a
 * full first page and ends the refresh indicator. Each new page is appended to that same item
 * list, which the click handler indexes by position.
 */
package com.elmetor.apps.android.fragments.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.movie.MovieAdapterNoTag;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.movie.MovieResponseByTag;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

public class MovieCategoryFragmentNoSub extends MFragment {

    private MovieResponseByTag movieByTagResponse;
    private GridView gridView;
    private String tagId;
    private MovieAdapterNoTag adapter;
    private ProgressBar loadMoreProgress;
    /**
     * Page size; it is sent as limit, sets each page's offset and decides when paging stops.
     */
    private int limit = 20;
    private PullRefreshLayout layout;
    /**
     * Shared with loadMore, which rewrites offset and sign on this same map.
     */
    HashMap<String, String> params;

    /**
     * tagId may be null, and then no tagid parameter is sent.
     */
    public static MovieCategoryFragmentNoSub newInstance(String tagId) {
        MovieCategoryFragmentNoSub movieCategoryFragment = new MovieCategoryFragmentNoSub();
        movieCategoryFragment.tagId = tagId;
        return movieCategoryFragment;
    }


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
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    public void renderData() {
        // Only the first ribbon is shown, so renderData expects getRibbons to hold at least one
        // entry.
        adapter = new MovieAdapterNoTag(activity, movieByTagResponse.getRibbons().get(0).getItems());
        gridView.setAdapter(adapter);
        activity.getFab().attachToListView(gridView);

        changeLayout(getResources().getConfiguration());

        // Paging is attached only when the first page is full: 20 items with limit 20 attaches it,
        // while 8 items does not.
        if (movieByTagResponse.getRibbons().get(0).getItems().size() >= limit) {
            gridView.setOnScrollListener(new EndlessScrollListener(5, 0) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadMore(page);
                }
            });
        }
        // Stops the pull-to-refresh spinner once the new data is bound.
        layout.setRefreshing(false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.movie_category_fragment_pull_refresh, container, false);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        gridView = (GridView) rootView.findViewById(R.id.gv);
        // Clicks look up the item in the first ribbon's list, which grows as loadMore appends
        // pages, so positions past the first page still resolve.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String movieId = movieByTagResponse.getRibbons().get(0).getItems().get(position).getItemID();
                MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(movieId);
                activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + movieId, true);

            }
        });
        // pull to refresh layout
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The fragment itself is registered as the refresh listener.
        layout.setOnRefreshListener(this);

        loadActionBar = true;
        // Caching is turned off for this screen's requests.
        cache = false;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {
        // gridView exists from initView on, but columns are set the same way as in the ribbon
        // version: landscape gets 4 on tablets and 3 otherwise, and portrait gets 3 on tablets and
        // 2 otherwise.
        if (gridView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Utilities.isTablet(activity))
                    gridView.setNumColumns(4);
                else
                    gridView.setNumColumns(3);
            } else {
                if (Utilities.isTablet(activity))
                    gridView.setNumColumns(3);
                else
                    gridView.setNumColumns(2);
            }
        }
    }

    @Override
    protected void parseData(String data) {
        movieByTagResponse = gson.fromJson(data, MovieResponseByTag.class);
        // Empty means the response has no ribbons at all; a ribbon with zero items is not flagged
        // here.
        isEmpty = movieByTagResponse.getRibbons().isEmpty();
    }

    public void onItemClick(ArrayAdapter adapter, int position) {
        String movieId = movieByTagResponse.getRibbons().get(0).getItems().get(position).getItemID();
        MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(movieId);
        activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + movieId, true);

    }

    private void loadMore(int page) {
        // Offset is limit times page, e.g. page 2 asks from item 40.
        params.put("offset", String.valueOf(limit * page));
        // The previous sign is dropped so getSign works on the same keys as in the first request.
        params.remove("sign");
        params.put("sign", RequestUtils.getSign(params));

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
            @Override
            public void onPreExecute() {
                // Views are changed only on the UI thread, so each callback posts its work there.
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
                final MovieResponseByTag movieByTagResponse = gson.fromJson(result, MovieResponseByTag.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page shorter than limit removes the scroll listener, so no further
                        // pages are requested.
                        if (movieByTagResponse.getRibbons().get(0).getItems().size() < limit) {
                            gridView.setOnScrollListener(null);
                        }
                        // A failure while appending is printed and skipped, and the adapter is
                        // still notified below.
                        try {
                            MovieCategoryFragmentNoSub.this.movieByTagResponse.getRibbons().get(0).getItems().addAll(movieByTagResponse.getRibbons().get(0).getItems());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
