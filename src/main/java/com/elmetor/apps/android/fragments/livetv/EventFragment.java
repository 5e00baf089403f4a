/*
 * Shows upcoming events grouped by channel category in a vertical RecyclerView with
 * pull-to-refresh, fetched by a signed GET request with the device time zone. parseData builds two
 * lists from the same response: channelItems, whose events in each group are sorted by start time,
 * and unsortedChannelItems, which keeps the response order. renderData gives both to
 * EventPageAdapter. From that list, a tap on an event opens the player, the event's menu button
 * sets an alarm, and a tap on a group title opens an EventCategoryFragment for that tag.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.livetv.EventPageAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.livetv.event.ChannelItem;
import com.elmetor.apps.android.models.api.livetv.event.EventResponse;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class EventFragment extends MFragment{

	private PullRefreshLayout layout;
	private List<ChannelItem> channelItems;
	private List<ChannelItem> unsortedChannelItems;
	private RecyclerView recyclerView;
	private View rootView;

	@Override
	public void renderData() {
		
		// The adapter receives the sorted and the unsorted lists together; both come from the same
		// parseData call.
		EventPageAdapter adapter = new EventPageAdapter(activity, this.channelItems, this.unsortedChannelItems, new RecyclerAdapter.Callback<ChannelItem, ChannelItem.ItemEntity>() {

			@Override
			public void onItemClick(ChannelItem.ItemEntity item) {
				TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(item.getChannel().getId(), item.getProgram_detail().getTitle(), item.getProgram_detail().getImage());
        		tvPlayerFragment.setTitle(item.getChannel().getTitle());
        		
        		activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + item.getId(), true);
			}

			@Override
			public void onItemClick(ChannelItem category, ChannelItem.ItemEntity item) {
			}

			@Override
			public void onMenuClick(final ChannelItem.ItemEntity itemEntity, View v) {
				DialogUtils.createAlarmDialog(activity, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EventItem eventItem = new EventItem(itemEntity.getProgram_detail().getImage(),
								itemEntity.getId(), itemEntity.getStart(),
								itemEntity.getProgram_detail().getTitle() + " - " + itemEntity.getFeed_title(), itemEntity.getEnd(), itemEntity.getChannel().getId());
						activity.addAlarm(eventItem);
					}
				}).show();
			}

			@Override
			public void onTitleClick(ChannelItem category) {
				// The group's tag id and name give the category fragment its request filter and
				// its title.
				EventCategoryFragment eventCategoryFragment = EventCategoryFragment.newInstance(category.getTagID());
				eventCategoryFragment.setTitle(category.getTagName());
				activity.replaceBackgroundFragment(eventCategoryFragment, "event_category_fragment" + category.getTagID(), true);
			}

		});

        recyclerView.setAdapter(adapter);
        layout.setRefreshing(false);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.live_tv_event_fragment, container, false);
    	this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    	
    	this.layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
    	this.layout.setOnRefreshListener(this);
    	
    	LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The floating button is attached here in initView, once per view, rather than on each
        // render.
        activity.getFab().attachToRecyclerView(recyclerView);
        
        loadActionBar = false;
        isRetain = false;
        // This value is passed to the API service by requestAPI, so responses for this screen go
        // through the service's cache.
        cache = true;
		return rootView;
	}

	@Override
	protected void changeLayout(Configuration configuration) {
	}

	@Override
	protected void parseData(String response) {
		EventResponse eventResponse = gson.fromJson(response, EventResponse.class);
		this.channelItems = eventResponse.getItem();
		
		// Each group's event list is sorted in place; calling setItem with the same list keeps the
		// group pointing at it.
		for(int i = 0;i < channelItems.size();i++){
			List<ChannelItem.ItemEntity> listSort = channelItems.get(i).getItem();
			Collections.sort(listSort, new sortItem());
			channelItems.get(i).setItem(listSort);
		}
		
		// Second, unsorted copy of the same data
		EventResponse unsortedResponse = gson.fromJson(response, EventResponse.class);
		// Parsing again gives list objects the sort above never touched, since Collections.sort
		// reordered the first lists in place.
		this.unsortedChannelItems = unsortedResponse.getItem();
		
		// The screen counts as empty only when there are no groups; a group with no events still
		// counts.
		isEmpty = channelItems.isEmpty();
	}

	@Override
	protected void requestAPI() {
		// Integer.parseInt throws NumberFormatException if the stored time zone id is not numeric;
		// a value of 0 or below leaves timezone out.
		int timeZoneID = Integer.parseInt(Utilities.getTimeZoneID(activity));
		
		this.requestBundle = new Bundle();
		this.requestBundle.putInt("request_method", ApiService.METHOD_GET);
		this.requestBundle.putString("request_url", "https://rest.streaming.example/tv/gethotprograms");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platformid", "3");
		if(timeZoneID > 0)
			params.put("timezone", String.valueOf(timeZoneID));
		// Added last so the signature is computed over platformid and any timezone already in the
		// map.
		params.put("sign", RequestUtils.getSign(params));
		this.requestBundle.putSerializable("request_params", params);
		
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
	}
	
	class sortItem implements Comparator<ChannelItem.ItemEntity>
	{
	    @Override
	    public int compare(ChannelItem.ItemEntity p1, ChannelItem.ItemEntity p2)
	    {
	        // Orders by start time, earliest first: starts 300, 100, 200 become 100, 200, 300.
	        // Equal starts return 0, and Collections.sort is stable, so such events keep their
	        // response order.
	        return p1.getStart() > p2.getStart() ? 1 : (p1.getStart() < p2.getStart() ? -1 : 0);
	    }
	}

}
