/*
 * Shows a paged grid of the items in one ribbon of one tag, fetched from the partner endpoint.
 * requestAPI builds the GET bundle and a signed parameter map for offset 0. parseData keeps the
 * first ribbon's items in clipItems, and renderData binds them to the grid and sets its column
 * count. When the first page is full, scrolling near the end calls loadMore, which changes the
 * offset in the same map, signs it again, sends requestBundle once more and appends the returned
 * items. A tap opens a movie, clip or TV player, picked by the ribbon type string.
 */
package com.elmetor.apps.android.fragments.partner;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.clips.ClipByTagAdapterSub;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.fragments.livetv.TVPlayerFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.clips.ClipResponseSub;
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClipCategoryFragmentSub extends MFragment {

    private RelativeLayout rootView;

    private PullRefreshLayout layout;

    /**
     * Starts empty. parseData replaces it with the first page, loadMore appends later pages to it,
     * and both click handlers index it by grid position.
     */
    private List<ClipItemSub> clipItems = new ArrayList<>();

    private GridView ribbonGridView;

    private ClipByTagAdapterSub clipAdapter;

    /**
     * Page size sent as "limit". It is also the size that counts as a full page when deciding
     * whether more pages may exist, both in renderData and in loadMore.
     */
    private int limit = 20;
    int page = 0;

    private ProgressBar loadMoreProgress;

    public String tagId;
    /**
     * Sent as "ribbonid". After trimming, it is compared with "1", "2" and "3" to pick the player
     * opened on a tap.
     */
    private String ribbontype;

    /**
     * Both values are set directly on the new instance rather than through fragment arguments.
     */
    public static ClipCategoryFragmentSub newInstance(String tagId, String ribbonType) {
        ClipCategoryFragmentSub f = new ClipCategoryFragmentSub();
        f.tagId = tagId;
        f.ribbontype = ribbonType;

        return f;
    }

    /**
     * Kept as a field because loadMore edits and re-signs this same map after requestAPI has
     * created it, so loadMore must not run before requestAPI.
     */
    private HashMap<String, String> params;

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.partner-api.example/partner");
        params = new HashMap<>();
        params.put("platformid", "3");
        params.put("tagid", tagId);
        params.put("ribbonid", ribbontype);
        params.put("limit",String.valueOf(limit));
        params.put("offset","0");
        params.put("timezone" , Utilities.getTimeZoneID(activity));

        // The sign is computed over every entry put above, so it has to be added last; any later
        // change to the map needs a new sign.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);

        // cache is the flag initView sets to false, and loadMore passes the same flag.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void renderData() {

        clipAdapter = new ClipByTagAdapterSub(activity, clipItems , R.layout.clip_category_item);
        ribbonGridView.setAdapter(clipAdapter);
        // Sets the column count for the current orientation right after the adapter is attached.
        changeLayout(getResources().getConfiguration());

        activity.getFab().attachToListView(ribbonGridView);
        // Only a full first page can have more items to load
        if(clipItems.size()>=limit) {
            // The page number from the listener is passed straight to loadMore, which turns it
            // into the offset.
            ribbonGridView.setOnScrollListener(new EndlessScrollListener(5, 0) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadMore(page);
                }
            });
        }
        // Ends the pull-to-refresh spinner once the grid has been filled.
        layout.setRefreshing(false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.clip_category_fragment_pull_refresh, container, false);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ribbonGridView = (GridView) rootView.findViewById(R.id.gv);
        this.rootView = (RelativeLayout) rootView.findViewById(R.id.rlMovie);
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // A pull calls back into this fragment, which is the refresh listener.
        layout.setOnRefreshListener(this);

        // position indexes clipItems directly. Ribbon type "1" opens the movie player, "3" the
        // clip player and "2" the TV player with the item's name and cover; any other value does
        // nothing.
        ribbonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipItemSub clipItem = clipItems.get(position);
                if(ribbontype.trim().equals("1"))
                {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(clipItem.getItemID());
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + clipItem.getItemID(), true);
                }
                if(ribbontype.trim().equals("3"))
                {
                    ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
                    activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
                }
                if(ribbontype.trim().equals("2"))
                {
                    TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(clipItem.getItemID(),clipItem.getItemName(),clipItem.getCover());
                    activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + clipItem.getItemID(), true);

                }
            }
        });



        // This cache flag is passed both to the first request and to every loadMore request.
        this.cache = false;
        this.loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {
        // Does nothing while the grid has not been created yet.
        if (ribbonGridView != null) {
            // Landscape gives 4 columns on a tablet and 3 on a phone; portrait gives 3 and 2.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Utilities.isTablet(activity)) {
                    ribbonGridView.setNumColumns(4);
                } else {
                    ribbonGridView.setNumColumns(3);
                }
            } else {
                if (Utilities.isTablet(activity)) {
                    ribbonGridView.setNumColumns(3);
                } else {
                    ribbonGridView.setNumColumns(2);
                }
            }
        }
    }


    private void loadMore(int currentPage) {
        // Example: with limit 20, page 2 gives offset 40. The sign is computed again over it.
        params.put("offset", String.valueOf(limit * currentPage));
        // The old sign is removed first, so it is not part of the map the new sign is computed
        // from.
        params.remove("sign");
        params.put("sign", RequestUtils.getSign(params));

        // A separate callback handles later pages, so they are appended here rather than handed to
        // this fragment's own onSuccess.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
            @Override
            public void onPreExecute() {
                // The progress bar is changed through runOnUiThread, as every view change in this
                // callback is.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ClipResponseSub responseSub = gson.fromJson(response, ClipResponseSub.class);
                    // Items come only from the first ribbon. An exception inside this try, such as
                    // a missing ribbon or an unreadable page, is printed and the page is dropped.
                    final List<ClipItemSub> list = responseSub.getRibbons().get(0).getItems();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A short page means the end has been reached. For example, with limit
                            // 20, a page of 7 items removes the scroll listener, so no further
                            // loads start.
                            if (list.size() < limit) {
                                ribbonGridView.setOnScrollListener(null);
                            }
                            clipItems.addAll(list);
                            // Redraws the grid after the new items have been appended to
                            // clipItems.
                            clipAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors leave clipItems and the scroll listener unchanged.
            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onNetworkError() {
            }

            // Hides the progress bar that onPreExecute showed.
            @Override
            public void onPostExecute() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                });
            }
        }, cache));
    }


    /**
     * Takes items from the first ribbon only. On an unreadable response or one with no ribbons,
     * clipItems keeps its previous value (empty at first), and isEmpty is computed from it.
     */
    @Override
    protected void parseData(String response) {
        try {
            ClipResponseSub responseSub = gson.fromJson(response, ClipResponseSub.class);
            clipItems = responseSub.getRibbons().get(0).getItems();


        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        isEmpty = (clipItems.isEmpty());
    }

    /**
     * Here ribbon type "1" opens the movie player and "2" opens the clip player with the item name
     * as its title; other values do nothing.
     */
    public void onItemClick(ArrayAdapter adapter, int position) {
        ClipItemSub clipItem = clipItems.get(position);
        if (ribbontype.trim().equals("1")) {
            MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(clipItem.getItemID());
            activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + clipItem.getItemID(), true);
        }
        if (ribbontype.trim().equals("2")) {
            ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
            clipPlayerFragment.setTitle(clipItem.getItemName());
            activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
        }
    }
}
