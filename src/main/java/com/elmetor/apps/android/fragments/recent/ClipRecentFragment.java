/*
 * Shows the signed-in user's recently tracked clips in a grid and loads further pages as the user
 * scrolls. requestAPI builds one signed request and keeps its params map and bundle as fields.
 * parseData turns the reply into clipRecentResponse, and renderData builds the adapter and
 * RibbonGridView over that content and hooks up endless scrolling. loadMore reuses the same bundle
 * with a page number added and appends each page to the shown list on the UI thread. renderData
 * reads rootView from initView and the response from parseData, so both must have run first.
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
import com.elmetor.apps.android.adapters.clips.ClipRecentAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.models.api.clips.ClipRecentItem;
import com.elmetor.apps.android.models.api.clips.ClipRecentResponse;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ClipRecentFragment extends MFragment implements RibbonGridViewCallback {
    private ProgressBar loadMoreProgress;

    private RibbonGridView ribbonGridView;
    private RelativeLayout rootView;
    /**
     * Page size, sent as itemsperpage. It is also the test for whether another page may exist,
     * since a page shorter than this is taken as the last one.
     */
    private int limit = 20;
    private ClipRecentAdapter clipAdapter;
    private ClipRecentResponse clipRecentResponse;
    /**
     * Kept after requestAPI so loadMore can add a page entry to the same map that requestBundle
     * carries.
     */
    private HashMap<String, String> params;

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putString("request_url", "https://api.mediaapp.example/index/tracking");
        params = new HashMap<>();
        params.put("platformid", "3");
        params.put("userId", Utilities.getUserProfile().getUserID());
        params.put("source", "2");
        params.put("itemsperpage", String.valueOf(limit));
        // The sign is computed from the four entries above, so it is put last; the page entry that
        // loadMore adds later is not part of it.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);
        // The returned future is kept in futures together with those from loadMore.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void renderData() {
        // The adapter is built on clipRecentResponse.getContent(), which loadMore appends to and
        // onItemClick indexes by position.
        clipAdapter = new ClipRecentAdapter(activity, clipRecentResponse.getContent(), R.layout.clip_recent_item);
        ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid, rootView, null, clipAdapter, false, false);
        rootView.addView(ribbonGridView.getView());
        // Applies the column count now that the grid exists; changeLayout does nothing while
        // ribbonGridView is null.
        changeLayout(getResources().getConfiguration());
        activity.getFab().attachToListView(ribbonGridView.getGridView());
        ribbonGridView.setCallback(this);

        // Endless scrolling is only set up when the first reply fills a page: 20 items with limit
        // 20 attaches the listener, 12 items does not, so no extra request is sent.
        if (clipRecentResponse.getContent().size() >= limit) {
            ribbonGridView.getGridView().setOnScrollListener(new EndlessScrollListener(5, 0) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // page comes from EndlessScrollListener and is sent unchanged as the page
                    // parameter.
                    loadMore(page);
                }
            });
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.clip_category_fragment, container, false);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        loadActionBar = false;
        this.isRetain = false;

        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {
        // Null until renderData runs, so a configuration change before data arrives sets nothing
        // here; renderData calls this again once the grid exists.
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
        clipRecentResponse = gson.fromJson(data, ClipRecentResponse.class);

        // An empty content list sets the inherited isEmpty flag.
        if (clipRecentResponse.getContent().size() == 0) {
            isEmpty = true;
        }
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter) {

    }

    @Override
    public void onItemClick(ArrayAdapter adapter, int position) {
        // position indexes the response's content list, which includes any items appended by
        // loadMore.
        ClipRecentItem clipItem = clipRecentResponse.getContent().get(position);
        ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
        playerFragment.setTitle(clipItem.getItemName());
        // The tag includes the item ID, so each clip's player fragment gets a distinct tag.
        activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
    }

    private void loadMore(int page) {
        // Mutates the shared params map and then resends requestBundle, so the new page number
        // travels with the first request's parameters.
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
                // This reply is parsed as a bare JSON array of ClipRecentItem; the TypeToken keeps
                // the generic element type for Gson.
                Type listType = new TypeToken<List<ClipRecentItem>>() {
                }.getType();
                final List<ClipRecentItem> items = gson.fromJson(response, listType);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A short page is the last one: with limit 20, a page of 7 items removes
                        // the scroll listener, so no further pages are requested.
                        if (items.size() < limit) {
                            ribbonGridView.getGridView().setOnScrollListener(null);
                        }
                        // The items are appended on the UI thread, right before the notify.
                        clipRecentResponse.getContent().addAll(items);
                        clipAdapter.notifyDataSetChanged();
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
