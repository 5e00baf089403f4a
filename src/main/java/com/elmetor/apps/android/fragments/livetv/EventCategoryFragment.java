/*
 * Shows the events for one tag in a GridView, fetched with a signed GET request that carries the
 * tag id. parseData stores the whole response, and renderData builds the adapter and click
 * handlers from its item list. Tapping an event opens a TVPlayerFragment for the event's channel.
 * Tapping an event's option button shows an alarm dialog that registers an EventItem with the
 * activity. changeLayout sets the column count from orientation and device size, both after
 * rendering and on configuration changes.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.livetv.EventAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.livetv.event.ChannelItem;
import com.elmetor.apps.android.models.api.livetv.event.EventCategoryResponse;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

public class EventCategoryFragment extends MFragment{
	
	private GridView gv;
	private EventCategoryResponse response;
	/**
	 * Set by newInstance, then replaced in requestAPI with the value from the arguments Bundle.
	 */
	private String tagId;

	/**
	 * tagId is also kept in the arguments Bundle, so a fragment the framework recreates still
	 * requests its tag.
	 */
	public static EventCategoryFragment newInstance(String tagId){
		EventCategoryFragment eventCategoryFragment = new EventCategoryFragment();
		eventCategoryFragment.tagId = tagId;
		Bundle arguments = new Bundle();
		arguments.putString("tag_id", tagId);
		eventCategoryFragment.setArguments(arguments);
		return eventCategoryFragment;
	}

	@Override
	protected void requestAPI() {
		// Reads the arguments rather than the field, because the field is not kept when the
		// framework recreates the fragment.
		tagId = getArguments().getString("tag_id");
		this.requestBundle = new Bundle();
		this.requestBundle.putInt("request_method", ApiService.METHOD_GET);
		this.requestBundle.putString("request_url", "https://rest.streaming.example/tv/gethotprograms");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platformid", "3");
		// A null tag leaves TagID out, so the request then has only the platform id and the
		// signature.
		if(tagId != null){
			params.put("TagID", tagId);
		}
		// The signature is computed over the map after TagID is added, so it covers the tag.
		params.put("sign", RequestUtils.getSign(params));
		this.requestBundle.putSerializable("request_params", params);
		
		futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
	}
	
	@Override
	protected void renderData() {
		EventAdapter adapter = new EventAdapter(activity, response.getItem(), new EventAdapter.OnOptionClick() {
			
			@Override
			public void onOptionClick(final ChannelItem.ItemEntity e) {
				DialogUtils.createAlarmDialog(activity, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The alarm title joins the channel title and the feed title with " - ",
						// for example "Channel A - Final".
						EventItem eventItem = new EventItem(e.getProgram_detail().getImage(),
								e.getId(), e.getStart(),
								e.getChannel().getTitle() + " - " + e.getFeed_title(), e.getEnd(), e.getChannel().getId());
						activity.addAlarm(eventItem);
					}
				}).show();
			}
		});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position indexes response.getItem(), the same list handed to
				// EventAdapter, so the two must stay in the same order.
				ChannelItem.ItemEntity itemEntity = response.getItem().get(position);
				TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(itemEntity.getChannel().getId(), itemEntity.getProgram_detail().getTitle(), itemEntity.getProgram_detail().getImage());
        		tvPlayerFragment.setTitle(itemEntity.getChannel().getTitle());
        		
        		// Unlike the channel list, the back-stack tag uses the event id rather than the
        		// channel id.
        		activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + itemEntity.getId(), true);
			}
		});
		// Replaces the portrait defaults from initView with columns for the current orientation.
		this.changeLayout(this.getResources().getConfiguration());
		activity.getFab().attachToListView(gv);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.event_category_fragment, container, false);
		gv = (GridView) rootView.findViewById(R.id.gv);
		// Portrait defaults, 2 columns or 3 on a tablet, that apply until changeLayout runs.
		gv.setNumColumns(2);
		if(Utilities.isTablet(activity)) gv.setNumColumns(3);
		loadActionBar = true;
		return rootView;
	}

	@Override
	protected void changeLayout(Configuration configuration) {
		if(gv != null){
			if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(Utilities.isTablet(activity)){
					gv.setNumColumns(4);
				}else{
					gv.setNumColumns(3);
				}
			}else{
				if(Utilities.isTablet(activity)){
					gv.setNumColumns(3);
				}else{
					gv.setNumColumns(2);
				}
			}
		}
	}

	@Override
	protected void parseData(String response) {
		this.response = gson.fromJson(response, EventCategoryResponse.class);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the new orientation's column count to the grid that is already shown.
		this.changeLayout(newConfig);
	}

}
