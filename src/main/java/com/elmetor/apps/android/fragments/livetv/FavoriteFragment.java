/*
 * Shows the favorite channels kept in the app's persistent data in a GridView, without any network
 * request. requestAPI only shows the content, and parseData and renderData do nothing. The grid is
 * built once in initView. Tapping an item opens its player, and its menu button offers the
 * schedule or removal. The fragment implements FavoriteChangeListener, so another screen can
 * notify it after a change; each callback, resume or removal refreshes the adapter and moves the
 * screen between its empty and content states.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.livetv.FavoriteAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.Utilities;

public class FavoriteFragment extends MFragment implements FavoriteChangeListener, PopupMenu.OnMenuItemClickListener{

	private FavoriteAdapter favoriteAdapter;
	private FavoriteItem selectedChannel;

	@Override
	protected void parseData(String response) {
	}

	@Override
	protected void requestAPI() {
		// No request is made; the favorites are already held locally, so the content is shown at
		// once.
		showContent();
	}

	@Override
	protected void renderData() {
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setRetainInstance(false);
		View rootView = inflater.inflate(R.layout.live_tv_favorite_fragment, container, false);
		GridView gv = (GridView) rootView.findViewById(R.id.gv);
		// The adapter is given the favorites list from persistent data, and every later refresh is
		// a notifyDataSetChanged on it.
		this.favoriteAdapter = new FavoriteAdapter(activity, Utilities.getPersistentData().getFavorites(), new FavoriteAdapter.OnMenuClick() {
			
			@Override
			public void onMenuClick(FavoriteItem item, View v) {
				FavoriteFragment.this.selectedChannel = item;
				// The flag is always false here because every item on this screen is already a
				// favorite.
				DialogUtils.showMenu(activity, v, FavoriteFragment.this, false);
			}
		});
		if(Utilities.isTablet(activity)){
			gv.setNumColumns(4);
		}
		gv.setAdapter(favoriteAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the persistent favorites again and indexes them by the clicked position,
				// relying on the grid showing them in that order.
				FavoriteItem favoriteItem = Utilities.getPersistentData().getFavorites().get(position);
				TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(favoriteItem.getId(), favoriteItem.getTitle(), favoriteItem.getImage());
        		tvPlayerFragment.setTitle(favoriteItem.getTitle());
        		
        		activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + favoriteItem.getId(), true);
			}
		});
		activity.getFab().attachToListView(gv);
		
		loadActionBar = false;
		isRetain = false;
		// An empty favorites list marks the screen empty before it is first shown.
		if(Utilities.getPersistentData().getFavorites().size() == 0) isEmpty = true;
		return rootView;
	}

	@Override
	protected void changeLayout(Configuration configuration) {
	}

	@Override
	public void onAddToFavorite(FavoriteItem channel) {
		this.favoriteAdapter.notifyDataSetChanged();
		// After an addition the grid is refreshed, and the content is shown if at least one
		// favorite now exists.
		if(this.favoriteAdapter.getCount() > 0){
			this.isEmpty = false;
			this.showContent();
		}
	}

	@Override
	public void onRemoveFavorite(String channelId) {
		this.favoriteAdapter.notifyDataSetChanged();
		// After a removal the empty state is shown only when the last favorite is gone.
		if(this.favoriteAdapter.getCount() == 0){
			this.isEmpty = true;
			this.showContent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is created in initView, so it can be null if onResume runs before a view
		// exists. Only the non-empty case is handled here.
		if(this.favoriteAdapter != null){
			if(this.favoriteAdapter.getCount() > 0){
				this.isEmpty = false;
				this.showContent();
			}
			this.favoriteAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.show_schedule:
			if(selectedChannel != null){
				ScheduleFragment scheduleFragment = ScheduleFragment.newInstance(selectedChannel.getId(), selectedChannel.getTitle(), selectedChannel.getImage());
				scheduleFragment.setTitle("Lịch Chiếu " + selectedChannel.getTitle());
				activity.replaceBackgroundFragment(scheduleFragment, "schedule_fragment" + selectedChannel.getId(), true);
			}
			break;
		case R.id.remove_favorite:
			// selectedChannel is set by onMenuClick before the menu opens; the grid is refreshed
			// directly and the listener callbacks are not used.
			activity.removeFavorite(selectedChannel.getId());
			this.favoriteAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Returns false for every item, unlike the channel list's handler.
		return false;
	}

}
