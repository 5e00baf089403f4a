/*
 * Shows the clips under one tag in a GridView with pull-to-refresh, using the clip-by-tag endpoint
 * with caching turned off. The response is an object of ribbons, and parseData and loadMore both
 * read the items of the first ribbon only. requestAPI signs a request for offset 0, parseData
 * stores the items in clipItems, and renderData binds the grid to that list and adds endless
 * scrolling when the page is full. Further pages from loadMore are appended to the same list. A
 * tap on an item opens another level of this fragment or a player, chosen by getHasSub.
 */
package com.elmetor.apps.android.fragments.clips;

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
	private GridView ribbonGridView;
	public String tagId;
	private int hasSub;
	private RelativeLayout rootView;
	private ClipByTagAdapterSub clipAdapter;
	private List<ClipItemSub> clipItems = new ArrayList<>();
	private HashMap<String, String> params;
	/**
	 * Page size and end test: a page with fewer items than this ends endless scrolling.
	 */
	private int limit = 20;
	int page = 0;
	private ProgressBar loadMoreProgress;
	private PullRefreshLayout layout;
	
	public ClipCategoryFragmentSub() {
	}

	public static ClipCategoryFragmentSub newInstance(String tagId,int hasSub) {
		ClipCategoryFragmentSub fragment = new ClipCategoryFragmentSub();
		fragment.tagId = tagId;
		fragment.hasSub=hasSub;
		return fragment;
	}

	@Override
	protected void requestAPI() 
	{
		requestBundle = new Bundle();
		requestBundle.putInt("request_method", ApiService.METHOD_GET);


		requestBundle.putString("request_url", "https://rest.streaming.example/clip/getclipbytagid");

		params = new HashMap<>();
		params.put("platformid", "3");


		if(tagId!=null){
			params.put("tagid", tagId);
		}

		params.put("limit",String.valueOf(limit));
		params.put("offset","0");

		// Signed last, over the entries put above, so loadMore has to sign again after it changes
		// offset.
		params.put("sign", RequestUtils.getSign(params));		
		requestBundle.putSerializable("request_params", params);
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));		
	}

	@Override
	protected void renderData() 
	{
		clipAdapter = new ClipByTagAdapterSub(activity, clipItems, R.layout.clip_category_item);
		// The GridView comes from the layout in initView, so only its adapter is set here;
		// clipItems is the list that later pages are added to.
		ribbonGridView.setAdapter(clipAdapter);
		changeLayout(getResources().getConfiguration());
		activity.getFab().attachToListView(ribbonGridView);
		// Endless scrolling is set only after a full first page; e.g. 20 items sets it, 15 does
		// not.
		if(clipItems.size() >= limit)
		{
			//set EndlessScrollListener
			ribbonGridView.setOnScrollListener(new EndlessScrollListener(5,0)
			{
				@Override
				public void onLoadMore(int page, int totalItemsCount)
				{
					//replace offset parameter for lazy loading more
					loadMore(page);
				}
	        });
		}
		// The data is shown, so the pull-to-refresh spinner is stopped.
		layout.setRefreshing(false);

}
	

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.clip_category_fragment_pull_refresh, container,false);
		loadMoreProgress = (ProgressBar) root.findViewById(R.id.progressBar);
		ribbonGridView=(GridView) root.findViewById(R.id.gv);
		rootView=(RelativeLayout) root.findViewById(R.id.rlMovie);

		layout= (PullRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
		// The fragment itself is the refresh listener.
		layout.setOnRefreshListener(this);
		 ribbonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps index clipItems, which is the list the adapter shows, so positions line up.
				ClipItemSub clipItem = clipItems.get(position);

				// getHasSub 1 means the item has its own sub-level and opens this fragment again
				// for its id; any other value opens the player.
				if(clipItem.getHasSub()==1)
				{
					ClipCategoryFragmentSub categoryFragment = ClipCategoryFragmentSub.newInstance(clipItem.getItemID(),clipItem.getHasSub());
					categoryFragment.setTitle(clipItem.getItemName());
					activity.replaceBackgroundFragment(categoryFragment, "clip_category_fragment_home" + clipItem.getItemID(), true);

				}else {
					ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
					playerFragment.setTitle(clipItem.getItemName());
					activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
				}
			
			}
		});

		// cache is false for this fragment, so both the first request and loadMore pass false to
		// the API service.
		cache=false;
		loadActionBar = true;

		return root;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void changeLayout(Configuration configuration) {
		// Grid columns: landscape 4 on a tablet, else 3; portrait 3 on a tablet, else 2.
		if (ribbonGridView != null)
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

	private void loadMore(int page)	{		
		// offset = limit * page, e.g. page 1 gives 20. The other entries are those put in
		// requestAPI, and the sign is computed again over them.
		params.put("offset", String.valueOf(limit * page));
		params.remove("sign");
		params.put("sign", RequestUtils.getSign(params));
		// The bundle from requestAPI is sent again with a callback that appends results rather
		// than rendering again.
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback()
				{   
			@Override
			public void onPreExecute()
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						loadMoreProgress.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onSuccess(String result) {

				ClipResponseSub responseSub = gson.fromJson(result, ClipResponseSub.class);
				try{
					// Only the first ribbon's items are used; an empty ribbons list or a null
					// field throws here, is caught below, and nothing is added.
					final List<ClipItemSub> moreClipItems = responseSub.getRibbons().get(0).getItems();

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A short page such as 8 of 20 removes the scroll listener, ending
							// further loads.
							if (moreClipItems.size() < limit) {
								ribbonGridView.setOnScrollListener(null);
							}

							clipItems.addAll(moreClipItems);
							clipAdapter.notifyDataSetChanged();
						}
					});
				}catch(Exception e){
					// On a bad page the list and grid stay as they were.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int httpStatusCode, String errorMessage) {

			}

			@Override
			public void onNetworkError() {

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
		}, cache));
	}

	@Override
	protected void parseData(String data) {
		// On an unreadable response or one with no ribbons, clipItems keeps its previous value,
		// which is empty on the first load.
		try{
			ClipResponseSub responseSub = gson.fromJson(data, ClipResponseSub.class);
			clipItems = responseSub.getRibbons().get(0).getItems();
		}catch (RuntimeException e){
			e.printStackTrace();
		}

		// The null test covers a response whose first ribbon has no items list.
		isEmpty = clipItems == null || clipItems.isEmpty();
	}


	/**
	 * Opens the player for any item, without the hasSub test used by the grid's click listener.
	 */
	public void onItemClick(ArrayAdapter adapter, int position) {
		ClipItemSub clipItem = clipItems.get(position);

			ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
			playerFragment.setTitle(clipItem.getItemName());

			activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipItem.getItemID(), true);

		

	}
}
