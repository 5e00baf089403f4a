/*
 * Lists live TV channels grouped into categories, fetched by a signed GET request and shown in a
 * vertical RecyclerView with pull-to-refresh. The fetch goes from requestAPI, to the response text
 * that parseData turns into channelGroups, to renderData, which builds the adapter from that list.
 * Tapping a channel opens a TVPlayerFragment. Tapping a channel's menu button records it in
 * selectedChannel and shows a popup menu. onMenuItemClick then acts on that stored channel: it
 * opens the schedule, or it adds or removes the favorite and reports the change to the optional
 * FavoriteChangeListener.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.livetv.ChannelPageAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.livetv.channel.ChannelGroup;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelFragment extends MFragment
		implements PopupMenu.OnMenuItemClickListener{
	
	private PullRefreshLayout layout;
	private List<ChannelGroup> channelGroups;
	private ChannelGroup.ItemEntity selectedChannel;
	private FavoriteChangeListener favoriteChangeListener;
	private View rootView;

	@Override
	public void renderData() {
		// Reads channelGroups as parseData left it, so parseData must have run on the latest
		// response before this is called.
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        
		// Only the single-argument item click and the menu click do anything; the category click
		// and title click callbacks are left empty.
		ChannelPageAdapter adapter = new ChannelPageAdapter(activity, channelGroups, new RecyclerAdapter.Callback<ChannelGroup, ChannelGroup.ItemEntity>() {

			@Override
			public void onItemClick(ChannelGroup.ItemEntity item) {
				TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(item.getId(), item.getTitle(), item.getLogo());
        		tvPlayerFragment.setTitle(item.getTitle());
        		
        		// The back-stack tag includes the channel id, so each channel's player gets its
        		// own tag.
        		activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + item.getId(), true);
			}
			
			@Override
			public void onItemClick(ChannelGroup category, ChannelGroup.ItemEntity item) {
			}


			@Override
			public void onMenuClick(ChannelGroup.ItemEntity channel, View v) {
				// onMenuItemClick reads this field later, so it must be set before the menu is
				// shown.
				ChannelFragment.this.selectedChannel = channel;
            	// The flag is true only when the channel id is not already among the activity's
            	// favorites, so the menu reflects the channel's current favorite state.
            	DialogUtils.showMenu(activity, v, ChannelFragment.this, !activity.isFavoriteExist(channel.getId()));
			}


			@Override
			public void onTitleClick(ChannelGroup category) {
				
			}


		});

        recyclerView.setAdapter(adapter);
        activity.getFab().attachToRecyclerView(recyclerView);
        // Stops the pull-to-refresh spinner once the new adapter is in place.
        layout.setRefreshing(false);
	}
	
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		// onSuccess may run off the main thread, and Android views may only be touched on the UI
		// thread, so the spinner reset is posted there.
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
		this.layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		// Pull-to-refresh gestures are delivered to this fragment as the refresh listener.
		this.layout.setOnRefreshListener(this);
		isRetain = false;
		return rootView;
	}
	
	@Override
	protected void changeLayout(Configuration configuration) {
	}
	
	@Override
	protected void parseData(String response) {  
		Type listType = new TypeToken<ArrayList<ChannelGroup>>(){}.getType();
		// The TypeToken keeps the generic element type so Gson builds ChannelGroup objects rather
		// than plain maps.
		this.channelGroups = gson.fromJson(response, listType);
	}
	
	@Override
	protected void requestAPI() {
		// Integer.parseInt throws NumberFormatException if the stored time zone id is not numeric.
		int timeZoneID = Integer.parseInt(Utilities.getTimeZoneID(activity));
		
		this.requestBundle = new Bundle();
		this.requestBundle.putInt("request_method", ApiService.METHOD_GET);
		this.requestBundle.putString("request_url", "https://rest.streaming.example/tv/getallchannel");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platformid", "3");
		// A zone id of 0 or below leaves the timezone parameter out; for example 7 is sent as "7".
		if(timeZoneID > 0)
			params.put("timezone", String.valueOf(timeZoneID));
		// RequestUtils.getSign is handed the map as filled so far, so the signature is added after
		// every other parameter.
		params.put("sign", RequestUtils.getSign(params));
		this.requestBundle.putSerializable("request_params", params);
		
		// The returned future is kept in futures, and cache is passed through to the API service.
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.show_schedule:
			// Only this branch checks selectedChannel for null; the favorite branches rely on
			// onMenuClick having set it.
			if(selectedChannel != null){
				ScheduleFragment scheduleFragment = ScheduleFragment.newInstance(selectedChannel.getId(), selectedChannel.getTitle(), selectedChannel.getLogo());
				scheduleFragment.setTitle(activity.getString(R.string.schedule_label) + selectedChannel.getTitle());
				activity.replaceBackgroundFragment(scheduleFragment, "schedule_fragment" + selectedChannel.getId(), true);
			}
			break;
		case R.id.add_favorite:
			// The favorite stores getLogo_flix as its image, while the player and schedule use
			// getLogo.
			FavoriteItem favoriteItem = new FavoriteItem(selectedChannel.getId(), selectedChannel.getTitle(), selectedChannel.getLogo_flix());
			activity.addFavorite(favoriteItem);
			if(favoriteChangeListener != null){
				favoriteChangeListener.onAddToFavorite(favoriteItem);
			}
			break;
		case R.id.remove_favorite:
			activity.removeFavorite(selectedChannel.getId());
			if(favoriteChangeListener != null){
				favoriteChangeListener.onRemoveFavorite(selectedChannel.getId());
			}
			break;
		default:
			break;
		}
		// Returns true for every item, marking the click as handled.
		return true;
	}
	
	public void setFavoriteChangeListener(FavoriteChangeListener favoriteChangeListener) {
		this.favoriteChangeListener = favoriteChangeListener;
	}
	

}
