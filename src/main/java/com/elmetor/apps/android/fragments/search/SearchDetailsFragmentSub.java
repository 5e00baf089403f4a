/*
 * Runs a keyword search limited to one ribbon type and shows the found items in a grid with
 * pull-to-refresh and endless paging. requestAPI asks for the first limit items from offset 0,
 * parseData takes the items of the first array element, and renderData binds them. When the first
 * page is full, renderData installs a scroll listener that calls loadMore. loadMore resends the
 * same request bundle with a shifted offset, appends each page to clipItems, and drops the
 * listener once a short page arrives. A tap opens a movie, clip or TV player depending on the
 * ribbon type.
 */
package com.elmetor.apps.android.fragments.search;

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
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDetailsFragmentSub extends MFragment
{
    private RelativeLayout rootView;

    /**
     * Starts empty, so parseData leaves an empty list if the first response can't be read. Later
     * pages are appended to whatever list parseData left here.
     */
    private List<ClipItemSub> clipItems = new ArrayList<>();

    public String keyword;
    private String ribbontype;

    private GridView ribbonGridView;
    private ClipByTagAdapterSub clipAdapter;

    private ProgressBar loadMoreProgress;

    /**
     * Kept as a field because loadMore edits this same map after requestAPI has put it into
     * requestBundle.
     */
    private HashMap<String, String> params;
    /**
     * Page size: sent as limit, multiplied by the page number to get the offset, and compared with
     * each page's size to decide whether more can follow.
     */
    private int limit = 20;

    private PullRefreshLayout layout;

    /**
     * ribbon becomes ribbontype, which is sent as ribbonid and also chooses which player a tap
     * opens.
     */
    public static SearchDetailsFragmentSub newInstance(String keyword, String ribbon)
    {
        SearchDetailsFragmentSub searchDetailsFragmentSub = new SearchDetailsFragmentSub();
        searchDetailsFragmentSub.keyword = keyword;
        searchDetailsFragmentSub.ribbontype = ribbon;
        return searchDetailsFragmentSub;
    }

    @Override
    protected void requestAPI()
    {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.video-service.example/searchdetail");

        params = new HashMap<>();
        params.put("platformid", "3");
        params.put("keyword", keyword);
        params.put("ribbonid", ribbontype);
        params.put("limit", String.valueOf(limit));
        params.put("offset", "0");
        params.put("timezone", Utilities.getTimeZoneID(activity));
        // The sign is computed last, from a map holding every other parameter, so a parameter
        // added after this line would not be part of its input.
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);
        // The fragment itself is the callback for this first page, and the cache flag is the one
        // initView sets to false.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void renderData()
    {
        clipAdapter = new ClipByTagAdapterSub(activity, clipItems, R.layout.clip_category_item);
        ribbonGridView.setAdapter(clipAdapter);
        changeLayout(getResources().getConfiguration());
        activity.getFab().attachToListView(ribbonGridView);
        // A full first page means more results may follow
        if (clipItems.size() >= limit)
        {
            // onLoadMore's page number goes to loadMore, which turns it into an offset of limit
            // times page.
            ribbonGridView.setOnScrollListener(new EndlessScrollListener(5, 0)
            {
                @Override
                public void onLoadMore(int page, int totalItemsCount)
                {
                    SearchDetailsFragmentSub.this.loadMore(page);
                }
            });
        }
        // Stops the pull-to-refresh indicator once results are bound.
        layout.setRefreshing(false);
    }

    int page = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View child = inflater.inflate(R.layout.clip_category_fragment_pull_refresh, container, false);

        loadMoreProgress = (ProgressBar) child.findViewById(R.id.progressBar);

        ribbonGridView = (GridView) child.findViewById(R.id.gv);
        rootView = (RelativeLayout) child.findViewById(R.id.rlMovie);

        layout = (PullRefreshLayout) child.findViewById(R.id.swipeRefreshLayout);
        // The fragment itself is passed as the refresh listener, so a pull gesture is handled by
        // the MFragment side of this class.
        layout.setOnRefreshListener(this);
        ribbonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // position indexes clipItems directly; this is the list the adapter shows and
                // loadMore extends.
                final ClipItemSub clipItem = clipItems.get(position);


                // trim lets a ribbon type with surrounding spaces still match. "1" opens the movie
                // player, "3" opens the clip player titled with the item's name, and "2" opens the
                // TV player with the name and cover. Any other value opens nothing.
                if (ribbontype.trim().equals("1"))
                {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment
                            .newInstance(clipItem.getItemID());
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + clipItem.getItemID(), true);
                }
                if (ribbontype.trim().equals("3"))
                {
                    ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
                    clipPlayerFragment.setTitle(clipItem.getItemName());
                    activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItem.getItemID(), true);

                }
                if (ribbontype.trim().equals("2"))
                {
                    TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(clipItem.getItemID(), clipItem.getItemName(), clipItem.getCover());
                    tvPlayerFragment.setTitle(clipItem.getItemName());
                    activity.replaceBackgroundFragment(tvPlayerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
                }


            }
        });

        cache = false;
        loadActionBar = true;
        return child;
    }

    @Override
    protected void changeLayout(Configuration newConfig)
    {
        // Does nothing until initView has found the grid. Example: a tablet in landscape gets 4
        // columns, and a phone in portrait gets 2.
        if (ribbonGridView != null)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                //landscape
                if (Utilities.isTablet(activity))
                {
                    //Tablet view 4 cols
                    ribbonGridView.setNumColumns(4);


                } else
                {
                    //Phone view 3 cols
                    ribbonGridView.setNumColumns(3);


                }
            } else
            {
                //portrait
                if (Utilities.isTablet(activity))
                {
                    //Tablet view 3 cols
                    ribbonGridView.setNumColumns(3);

                } else
                {
                    //Phone view 2 cols
                    ribbonGridView.setNumColumns(2);

                }
            }
        }
    }

    // Fetches the next page with the same request and a shifted offset
    private void loadMore(int page)
    {

        // Only the offset and its sign change between pages. The rest of the request is the one
        // built in requestAPI.
        params.put("offset", String.valueOf(limit * page));
        // The old sign is removed first, so it is not part of the map getSign receives. With limit
        // 20, page 2 sends offset 40.
        params.remove("sign");
        params.put("sign", RequestUtils.getSign(params));
        // requestBundle still holds the params map that requestAPI put into it, so the edited
        // offset and sign go out with this request. loadMore therefore depends on requestAPI
        // having run first.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback()
        {
            @Override
            public void onPreExecute()
            {
                // Each view change in these callbacks is posted with runOnUiThread, which runs it
                // on the UI thread whichever thread calls back.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(String result)
            {
                // The response is read the same way as in parseData: an array whose first element
                // carries the page's items.
                ArrayList<TagDataEntitySub> clipCategoryResponse = gson.fromJson(result, new TypeToken<ArrayList<TagDataEntitySub>>()
                {
                }.getType());
                try
                {
                    // An empty array makes get(0) throw; the catch below absorbs it, so nothing is
                    // appended.
                    final List<ClipItemSub> moreClipItems = clipCategoryResponse.get(0).getItems();


                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A page shorter than limit is taken as the last one, so the scroll
                            // listener is dropped and scrolling triggers no further loadMore
                            // calls. Example: pages of 20 and then 7 items stop paging after the
                            // second page.
                            if (moreClipItems.size() < limit)
                            {
                                ribbonGridView.setOnScrollListener(null);
                            }
                            // New items are appended to the list the adapter shows, on the UI
                            // thread, and the adapter is notified.
                            clipItems.addAll(moreClipItems);
                            clipAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int errorCode, String errorMessage)
            {

            }

            @Override
            public void onNetworkError()
            {

            }

            @Override
            public void onPostExecute()
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Hides the progress bar that onPreExecute showed.
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                });
            }
        }, cache));
    }

    @Override
    protected void parseData(String data)
    {
        try
        {
            ArrayList<TagDataEntitySub> clipCategoryResponse = gson.fromJson(data, new TypeToken<ArrayList<TagDataEntitySub>>()
            {
            }.getType());
            clipItems = clipCategoryResponse.get(0).getItems();
        } catch (RuntimeException e)
        {
            // An unreadable response or an empty array keeps the previous list (empty at first).
            e.printStackTrace();
        }
        // The flag follows whichever list is left after parsing, including the starting empty
        // list.
        if (clipItems.isEmpty()) isEmpty = true;
        else isEmpty = false;
    }


    /**
     * Opens a player for the item at position: ribbon type "1" gives the movie player, and "2"
     * gives the clip player titled with the item's name. Other types open nothing.
     */
    public void onItemClick(ArrayAdapter adapter, int position)
    {
        final ClipItemSub clipItem = clipItems.get(position);


        if (ribbontype.trim().equals("1"))
        {
            MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment
                    .newInstance(clipItem.getItemID());
            activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + clipItem.getItemID(), true);
        }
        if (ribbontype.trim().equals("2"))
        {
            ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
            clipPlayerFragment.setTitle(clipItem.getItemName());
            activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItem.getItemID(), true);

        }

    }

}
