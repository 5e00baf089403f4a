/*
 * Shows the clips of one tag in a grid, fetched from the clip-by-tag endpoint in pages of limit
 * items. requestAPI sends a signed request for offset 0 with this fragment as callback. parseData
 * turns the JSON array into clipItems, and renderData wraps that same list in an adapter and grid,
 * so parseData has to run before renderData. When the first page is full, scrolling near the end
 * calls loadMore, which signs params again with a new offset and appends the next page to
 * clipItems. Tapping an item opens a player or a nested category, as getIsTag decides.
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
import com.elmetor.apps.android.adapters.clips.ClipByTagAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.clips.tag.ClipItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.EndlessScrollListener;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ClipCategoryFragment extends MFragment implements RibbonGridViewCallback {
	private RibbonGridView ribbonGridView;
	/**
	 * Set only through newInstance; when null, the request carries no tagid entry.
	 */
	public String tagId;
	private RelativeLayout rootView;
	private ClipByTagAdapter clipAdapter;
	private List<ClipItem> clipItems;
	/**
	 * Kept from requestAPI so loadMore can change the offset and sign the same map again.
	 */
	private HashMap<String, String> params;
	/**
	 * Page size and also the end test: a page with fewer items than this is taken as the last one.
	 */
	private int limit = 20;
	private ProgressBar loadMoreProgress;

	public ClipCategoryFragment() {
	}

	public static ClipCategoryFragment newInstance(String tagId) {
		ClipCategoryFragment fragment = new ClipCategoryFragment();
		fragment.tagId = tagId;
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

		// The sign is taken over the entries put so far, so it has to come after every other
		// entry; any later change to params needs a new sign, as loadMore does.
		params.put("sign", RequestUtils.getSign(params));		
		requestBundle.putSerializable("request_params", params);
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));		
	}

	@Override
	protected void renderData() 
	{
		clipAdapter = new ClipByTagAdapter(activity, clipItems, R.layout.clip_category_item);
		ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid, rootView, null, clipAdapter, false, false);
		rootView.addView(ribbonGridView.getView());
		// Called here because changeLayout does nothing while ribbonGridView is still null.
		changeLayout(getResources().getConfiguration());
		
		activity.getFab().attachToListView(ribbonGridView.getGridView());
		ribbonGridView.setCallback(this);
		
		// Endless scrolling only starts when the first page was full: 20 items sets the listener,
		// 12 items leaves the grid without one.
		if(clipItems.size() >= limit)
		{
			//set EndlessScrollListener
			ribbonGridView.getGridView().setOnScrollListener(new EndlessScrollListener(5,0) 
			{
				@Override
				public void onLoadMore(int page, int totalItemsCount) 
				{
					//replace offset parameter for lazy loading more
					loadMore(page);
				}
	        });
		}
}
	

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(R.layout.clip_category_fragment, container,false);
		loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
		loadActionBar = true;

		return rootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void changeLayout(Configuration configuration) {
		// Columns: landscape gives 4 on a tablet and 3 otherwise, portrait gives 3 on a tablet and
		// 2 otherwise. Before renderData the grid is null and nothing changes.
		if (ribbonGridView != null) 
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

	private void loadMore(int page)	{		
		// offset = limit * page, e.g. page 2 gives 40. The rest of params is reused from
		// requestAPI, and the sign is computed again over the new offset.
		params.put("offset", String.valueOf(limit * page));
		// Removing the old sign first means getSign sees the same entries as in requestAPI, with
		// only offset changed.
		params.remove("sign");
		params.put("sign", RequestUtils.getSign(params));
		// The requestBundle built in requestAPI is sent again, but with its own callback, so later
		// pages are appended here instead of going through parseData and renderData.
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback()
				{   
			@Override
			public void onPreExecute() 
			{
				// The progress bar is shown on the UI thread while a further page loads.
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
				Type type = new TypeToken<List<ClipItem>>(){}.getType();
				// A page is a bare JSON array of ClipItem, the same shape parseData reads.
				final List<ClipItem> moreClipItems = gson.fromJson(result, type);	

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A short page, e.g. 7 of 20, removes the scroll listener so no further
						// pages are asked for.
						if (moreClipItems.size() < limit) {
							ribbonGridView.getGridView().setOnScrollListener(null);
						}

						// New items go into the same list the adapter was built on, on the UI
						// thread, and notifyDataSetChanged then shows them.
						clipItems.addAll(moreClipItems);
						clipAdapter.notifyDataSetChanged();
					}
				});
			}

			// Nothing is done on errors; the grid keeps the items it already has.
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
		Type type = new TypeToken<List<ClipItem>>(){}.getType();
		clipItems = gson.fromJson(data, type);
		// isEmpty records whether the first page had any items.
		isEmpty = clipItems.isEmpty();
	}

	@Override
	public void onTitleClick(ArrayAdapter adapter) {
		
	}

	@Override
	public void onItemClick(ArrayAdapter adapter, int position) {
		// position indexes clipItems directly; this matches the grid because the adapter was built
		// on that same list.
		ClipItem clipItem = clipItems.get(position);

		// getIsTag 0 means a playable clip; any other value opens this fragment again for the
		// item's id, one level deeper.
		if (clipItem.getIsTag() == 0) {
			ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
			playerFragment.setTitle(clipItem.getItemName());

			// The item id in the fragment tag gives each clip its own tag.
			activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
		} else {
			ClipCategoryFragment clipCategoryFragment = ClipCategoryFragment.newInstance(clipItem.getItemID());
			clipCategoryFragment.setTitle(clipItem.getItemName());

			activity.replaceBackgroundFragment(clipCategoryFragment, "clip_category_fragment" + clipItem.getItemID(), true);
		}

	}
}
