/*
 * Shows a vertical list of ribbons, each a group of clip items, for one tag from the clip-by-tag
 * endpoint, five ribbons per page, with pull-to-refresh. requestAPI sends the signed first request
 * with this fragment as callback. parseData keeps the ribbons and the page id, and renderData
 * builds the RecyclerView, its adapter over ribbons, and an endless scroll listener that calls
 * loadMore. loadMore builds a fresh request for the next offset and appends the returned ribbons
 * to the same list. Tapping an item opens ClipCategoryFragmentSub, while tapping a ribbon title
 * opens a category or another level of this fragment, as pageid decides.
 */
package com.elmetor.apps.android.fragments.clips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.clips.ClipHorizontalPageAdapterBySub;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.livetv.FavoriteChangeListener;
import com.elmetor.apps.android.models.api.clips.ClipResponseSub;
import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;
import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;
import com.elmetor.apps.android.models.api.livetv.channel.ChannelGroup;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessRecyclerOnScrollListener;
import com.elmetor.apps.android.utilities.RequestUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Use recyclerView.
 */
public class ClipFragmentSub extends MFragment {
    /**
     * Set by parseData from the response and handed to the adapter; loadMore adds to this same
     * list.
     */
    private List<TagDataEntitySub> ribbons;
    private ClipHorizontalPageAdapterBySub adapter;
    private View rootView;
    private RecyclerView recyclerView;
    private ChannelGroup.ItemEntity selectedChannel;
    private FavoriteChangeListener favoriteChangeListener;
    private String tagId;
    /**
     * Counts ribbons, not clips: each page asks for 5, and a page with fewer ends loading.
     */
    private int limit=5;
    private ProgressBar loadMoreProgress;
    /**
     * Page id from the first response; onTitleClick reads it to choose where a ribbon title leads.
     */
    private int pageid;
    private PullRefreshLayout layout;
    private HashMap<String, String> params;


    public ClipFragmentSub() {
    }

    public static ClipFragmentSub newInstance(String tagId) {
        ClipFragmentSub fragment = new ClipFragmentSub();
        fragment.tagId = tagId;
        return fragment;
    }

    @Override
    public void renderData() 
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The same layout manager is also passed to the endless scroll listener below.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ClipHorizontalPageAdapterBySub(activity, ribbons, new RecyclerAdapter.Callback<TagDataEntitySub, ClipItemSub>() {

            @Override
			public void onItemClick(ClipItemSub clipItemSub) {
				
			}

			@Override
			public void onItemClick(TagDataEntitySub tagDataEntitySub, ClipItemSub clipItemSub) {

                    // The item's id and hasSub choose the category level, but the title and
                    // fragment tag come from the ribbon.
                    ClipCategoryFragmentSub categoryFragment = ClipCategoryFragmentSub.newInstance(clipItemSub.getItemID(),clipItemSub.getHasSub());
                    categoryFragment.setTitle(tagDataEntitySub.getRibbonName());
                    activity.replaceBackgroundFragment(categoryFragment, "clip_category_fragment_home" + tagDataEntitySub.getRibbonID(), true);

            }

            @Override
            public void onMenuClick(ClipItemSub clipItemSub, View v) {

            }

			@Override
			public void onTitleClick(TagDataEntitySub clipTagSub) {
                // pageid 6 opens the ribbon as a grid category, and 5 opens it as another list of
                // ribbons; any other page id makes a title tap do nothing.
                if (pageid == 6)
                {
                    ClipCategoryFragmentSub categoryFragment = ClipCategoryFragmentSub.newInstance(clipTagSub.getRibbonID(),clipTagSub.getHasSub());
                    categoryFragment.setTitle(clipTagSub.getRibbonName());
                    activity.replaceBackgroundFragment(categoryFragment, "clip_category_fragment_home" + clipTagSub.getRibbonID(), true);

                }else if(pageid==5){
                    ClipFragmentSub clipFragment = ClipFragmentSub.newInstance(clipTagSub.getRibbonID());
                    clipFragment.setTitle(clipTagSub.getRibbonName());
                    activity.replaceBackgroundFragment(clipFragment, "clip_category_fragment_sub" + clipTagSub.getRibbonID(), true);
                }
			}
        });

         
           // Added whatever the size of the first page; only a short page from loadMore removes
           // it.
           recyclerView.addOnScrollListener( new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page becomes the offset in loadMore, e.g. page 2 asks from offset 10.
                loadMore(current_page);

            }
        });


        recyclerView.setAdapter(adapter);
        activity.getFab().attachToRecyclerView(recyclerView);
        // Rendering ends any pull-to-refresh in progress.
        layout.setRefreshing(false);

    }

    @Override
	public void onSuccess(String result) {
		// After the base handling, the refresh spinner is also stopped, on the UI thread since
		// layout is a view.
		super.onSuccess(result);
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				layout.setRefreshing(false);
			}
		});
	}

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_tv_chanel_fragment, container, false);
        layout= (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The fragment itself handles the pull to refresh.
        layout.setOnRefreshListener(this);
        isRetain = false;
        loadActionBar = true;
        return rootView;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void changeLayout(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    @Override
    protected void parseData(String data) 
    { 
        ClipResponseSub responseSub = gson.fromJson(data, ClipResponseSub.class);
        // Integer.parseInt throws if the page id is null or not a whole number, so the response
        // has to carry a numeric one.
        pageid = Integer.parseInt(responseSub.getPageID());
        ribbons = responseSub.getRibbons();
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);


        requestBundle.putString("request_url", "https://rest.streaming.example/clip/getclipbytagid");

        HashMap<String, String> params = new HashMap<>();

        if(tagId!=null){
            params.put("tagid", tagId);
        }

        params.put("limit",String.valueOf(limit));
        params.put("offset","0");
        params.put("platformid", "3");

        // The sign is added after all other entries, so it covers each of them.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    public void setFavoriteChangeListener(FavoriteChangeListener listener) {
        this.favoriteChangeListener = listener;
    }

 

    private void loadMore(int page)
    {
        // Each further page gets a new bundle and map, and the new bundle also replaces
        // requestBundle.
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);


        requestBundle.putString("request_url", "https://rest.streaming.example/clip/getclipbytagid");

        HashMap<String, String> params = new HashMap<>();

        if(tagId!=null){
            params.put("tagid", tagId);
        }

        params.put("limit",String.valueOf(limit));
        params.put("platformid", "3");

        params.put("sign", RequestUtils.getSign(params));

        params.put("offset", String.valueOf(limit * page));

        requestBundle.putSerializable("request_params", params);

        // A separate callback appends the page instead of passing it through parseData and
        // renderData.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback()
                {
            @Override
            public void onPreExecute()
            {
                // The progress bar is shown on the UI thread while the page loads.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(String result)
            {
                ClipResponseSub responseSub = gson.fromJson(result, ClipResponseSub.class);
                // Whole ribbons are appended, not items; the page is read with the same
                // ClipResponseSub shape as the first one.
                final List<TagDataEntitySub> moreRibbons = responseSub.getRibbons();
             
                
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        // Fewer than 5 ribbons, e.g. 3, means no more pages:
                        // clearOnScrollListeners drops every scroll listener on the list, the
                        // endless one included.
                        if (moreRibbons.size() < limit)
                        {
                            recyclerView.clearOnScrollListeners();
                        }

                        // Ribbons are appended to the list the adapter holds on the UI thread,
                        // right before notifyDataSetChanged.
                        ribbons.addAll(moreRibbons);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int httpStatusCode, String errorMessage)
            {

            }

            @Override
            public void onNetworkError()
            {

            }

            @Override
            public void onPostExecute()
            {
            	activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
				
			}
        }, cache));
    }
}
