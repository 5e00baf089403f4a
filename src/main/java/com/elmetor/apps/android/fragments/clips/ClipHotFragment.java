/*
 * Lists hot clips in a grid that loads more pages as the user scrolls. requestAPI sends the first
 * signed request for limit clips from offset zero and keeps its params map, parseData turns the
 * reply into the dataEntities list, and renderData builds the grid over that list. When the first
 * page is full, an endless scroll listener calls loadMore. loadMore rewrites offset and sign in
 * the same map, reissues the stored request bundle, appends the results to dataEntities and
 * refreshes the adapter. changeLayout sets the column count from orientation and device type.
 */
package com.elmetor.apps.android.fragments.clips;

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
import com.elmetor.apps.android.adapters.clips.ClipAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.clips.ClipItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClipHotFragment extends MFragment implements RibbonGridViewCallback {
    private RibbonGridView ribbonGridView;
    private RelativeLayout rootView;
    private List<ClipItem.DataEntity> dataEntities;
    private ClipAdapter clipAdapter;
    private ProgressBar loadMoreProgress;
    /**
     * requestBundle holds this same map, so loadMore changes the parameters of the stored request
     * in place.
     */
    private HashMap<String, String> params;
    /**
     * Page size: it is sent as the limit parameter, decides whether paging is enabled, and is used
     * to compute offsets.
     */
    private int limit = 20;

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://api.videoapp.example/clip/gethot");

        params = new HashMap<>();
        params.put("platformid", "3");
        params.put("limit", String.valueOf(limit));
        params.put("offset", "0");
        // Signed over platformid, limit and offset before the sign itself is added.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void renderData() {
        clipAdapter = new ClipAdapter(activity, dataEntities, R.layout.clip_category_item);
        ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid, rootView, null, clipAdapter, false, false);
        rootView.addView(ribbonGridView.getView());
        // Called only after the grid exists, because changeLayout does nothing while
        // ribbonGridView is null.
        changeLayout(getResources().getConfiguration());
        activity.getFab().attachToListView(ribbonGridView.getGridView());
        ribbonGridView.setCallback(this);
        // Paging is enabled only when the first reply filled a whole page. For example, 15 clips
        // against a limit of 20 means nothing more to fetch, so no listener is attached.
        if (dataEntities.size() >= limit) {
            ribbonGridView.getGridView().setOnScrollListener(new EndlessScrollListener(5, 0) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The page number from the listener becomes the offset multiplier in loadMore.
                    loadMore(page);
                }
            });
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.clip_category_fragment, container, false);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {
        if (ribbonGridView != null) {
            // Landscape uses 4 columns on tablets and 3 otherwise; portrait uses 3 on tablets and
            // 2 otherwise.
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

    private void loadMore(final int page) {
        // requestBundle holds the same params map, so the new offset and its sign are sent with it
        params.put("offset", String.valueOf(limit * page));
        // The old sign is removed first, so the new one is computed over the same keys as in
        // requestAPI and not over the previous sign.
        params.remove("sign");
        params.put("sign", RequestUtils.getSign(params));
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
            @Override
            public void onPreExecute() {
                // View changes from these callbacks go through runOnUiThread, so they happen on
                // the UI thread whatever thread calls back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onSuccess(String result) {
                final Type listType = new TypeToken<ArrayList<ClipItem.DataEntity>>() {
                }.getType();
                final List<ClipItem.DataEntity> items = gson.fromJson(result,
                        listType);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A short page marks the end. If 12 clips come back against a limit of 20,
                        // the scroll listener is dropped and no further pages are requested.
                        if (items.size() < limit) {
                            ribbonGridView.getGridView().setOnScrollListener(null);
                        }
                        // Appends to dataEntities, the list passed to the adapter, then notifies
                        // the adapter so the grid redraws with the new rows.
                        dataEntities.addAll(items);
                        clipAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNetworkError() {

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

    @Override
    protected void parseData(String data) {
        final Type listType = new TypeToken<ArrayList<ClipItem.DataEntity>>() {
        }.getType();
        dataEntities = gson.fromJson(data, listType);
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter) {

    }

    @Override
    public void onItemClick(ArrayAdapter adapter, int position) {
        // position is read straight from dataEntities, the list given to the adapter and grown by
        // loadMore, so later pages are indexed in the order they were appended.
        ClipItem.DataEntity clipItem = dataEntities.get(position);
        ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipItem.getVODID());
        playerFragment.setTitle(clipItem.getKnowAs());
        activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipItem.getVODID(), true);
    }
}
