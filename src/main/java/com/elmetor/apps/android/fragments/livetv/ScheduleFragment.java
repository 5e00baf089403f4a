/*
 * Shows one channel's programme schedule as a list and keeps the row for the current time in view.
 * requestAPI asks the server for the channel's timeshift schedule, parseData turns the JSON reply
 * into scheduleItems, and renderData binds them to a ScheduleAdapter, so renderData must run after
 * parseData. A Handler loop then gives the adapter the current Unix time once a minute and,
 * through handleMessage, redraws the list and scrolls to the adapter's current position. onDestroy
 * stops that loop, and tapping any row opens the live player for this same channel.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.livetv.ScheduleAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.livetv.ScheduleItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleFragment extends MFragment implements Handler.Callback{

    private ListView lv;

    private String channelId;

    private String channelTitle;

    private String image;

    private List<ScheduleItem> scheduleItems;

    private ScheduleAdapter adapter;

    private Handler handler;

    private Runnable updateTime;

    /**
     * The values go straight into the new instance's fields: requestAPI and the row click read
     * channelId, and the click also passes channelTitle and image to the player.
     */
    public static ScheduleFragment newInstance(String channelId, String channelTitle, String image){
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.channelId = channelId;
        fragment.channelTitle = channelTitle;
        fragment.image = image;
        return fragment;
    }

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.tvservice.example/tv/timeshift");

        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        params.put("channelid", channelId);

        // The sign covers only platformid and channelid, because it is added to the map after it
        // is computed.
        String sign = RequestUtils.getSign(params);
        params.put("sign", sign);
        requestBundle.putSerializable("request_params", params);

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void renderData() {
        adapter = new ScheduleAdapter(activity, scheduleItems);
        lv.setAdapter(adapter);
        // The clicked position is not used, so every row opens the live player for this fragment's
        // channel, tagged with its id.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TVPlayerFragment tvPlayerFragment = TVPlayerFragment.newInstance(channelId, channelTitle, image);
                tvPlayerFragment.setTitle(channelTitle);
                activity.replaceBackgroundFragment(tvPlayerFragment, "tv_player_fragment" + channelId, true);
            }
        });
        activity.getFab().attachToListView(lv);

        // Refresh the highlighted current programme once a minute
        handler = new Handler(this);
        // The runnable posts itself again after each tick, so it runs every 60 000 ms until
        // onDestroy removes it. The message it sends makes handleMessage redraw and scroll.
        updateTime = new Runnable() {
            @Override
            public void run() {
                adapter.setCurrentTime(Utilities.getCurrentUnixTimeStamp());
                handler.sendEmptyMessage(1);
                handler.postDelayed(updateTime, 60 * 1000);
            }
        };
        handler.postDelayed(updateTime, 60 * 1000);
        // Posting to the list waits until the list has handled the new adapter, so the first
        // scroll to the current programme can take effect when the screen opens.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.smoothScrollToPositionFromTop(adapter.getCurrentPosition(), 0);
            }
        });
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.schedule_fragment, container, false);
        lv = (ListView) rootView.findViewById(R.id.lv);

        cache = true;
        loadActionBar = true;

        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }

    @Override
    protected void parseData(String data) {
        // A TypeToken keeps the element type of ArrayList<ScheduleItem>, which a plain class
        // literal cannot carry because of generic erasure.
        Type listType = new TypeToken<ArrayList<ScheduleItem>>(){}.getType();
        scheduleItems = gson.fromJson(data, listType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message's what value is ignored. Any message redraws the rows with the time the
        // runnable set and scrolls to the row the adapter now reports as current.
        adapter.notifyDataSetChanged();
        lv.smoothScrollToPositionFromTop(adapter.getCurrentPosition(), 0);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is created only in renderData, so it is still null if the fragment is destroyed
        // before data is rendered.
        if(handler != null){
            handler.removeCallbacks(updateTime);
        }
    }
}
