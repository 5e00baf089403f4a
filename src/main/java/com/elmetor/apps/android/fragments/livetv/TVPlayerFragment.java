/*
 * Plays a live TV channel for a signed-in user and lists related channels under the player.
 * requestAPI releases the player and asks the server for the channel's play link, and at the same
 * time fetches related channel groups through getRelatedChannel. The link fills contentUri and the
 * cast MediaInfo before playback starts, and a play record is posted. Tapping a related channel
 * swaps id, title and image and calls getLinkPlayNoRibbon, which fetches only the new link and
 * keeps the list. The item menu stores its channel in selectedChannel, so onMenuItemClick can open
 * that channel's schedule or change favourites; without a user profile, a login prompt appears
 * instead.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RecyclerAdapter;
import com.elmetor.apps.android.adapters.livetv.ChannelPageAdapterSub;
import com.elmetor.apps.android.fragments.PlayerFragment;
import com.elmetor.apps.android.fragments.login.LoginFragment1;
import com.elmetor.apps.android.models.api.livetv.ChannelDetailSub;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.CastUtilities;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.android.gms.cast.MediaInfo;
import com.google.gson.reflect.TypeToken;

import icetea.com.hdvietplayer.player.PlayerData;
import icetea.com.hdvietplayer.player.PlayerView;
import icetea.com.hdvietplayer.player.VideoControllerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TVPlayerFragment extends PlayerFragment implements PopupMenu.OnMenuItemClickListener{

    /**
     * Holds the related channel groups shown by the list, replaced by parseData or by each
     * successful getRelatedChannel reply.
     */
    private List<ChannelDetailSub.RibbonsEntity> channelGroups;

    /**
     * Holds the latest play reply. getLinkPlayNoRibbon changes only its link once one is present.
     */
    private ChannelDetailSub channelDetail;

    RecyclerView recyclerView;

    private ProgressBar pb_load_channel;

    /**
     * Holds the channel whose item menu was opened last, and onMenuItemClick acts on it.
     */
    private ChannelDetailSub.RibbonsEntity.ItemsEntity selectedChannel;

    private String title;

    private String image;

    public static TVPlayerFragment newInstance(String id, String title, String image){
        TVPlayerFragment fragment = new TVPlayerFragment();
        // id comes from a superclass. title and image are used for the action bar, PlayerData and
        // the cast MediaInfo.
        fragment.id = id;
        fragment.title = title;
        fragment.image = image;
        return fragment;
    }

    @Override
    protected void parseData(String data) {
        channelDetail = gson.fromJson(data, ChannelDetailSub.class);
        // The reply's ribbons become the groups that renderData binds.
        channelGroups = channelDetail.getRibbons();
    }

    @Override
    protected void requestAPI() {
        if(Utilities.getUserProfile() != null){
            // The previous stream is released before the new link is asked for, and the cover is
            // hidden so the loading indicator shows over the player area.
            playerView.releasePlayer();
            playerView.getPlayerLoading().setVisibility(View.VISIBLE);
            playerView.getCoverView().setVisibility(View.GONE);

            requestBundle = new Bundle();
            requestBundle.putInt("request_method", ApiService.METHOD_GET);
            requestBundle.putString("request_url", "https://rest.tvservice.example/tv/channelplay");

            HashMap<String, String> linkPlayParams = new HashMap<String, String>();
            linkPlayParams.put("channelid", id);
            linkPlayParams.put("platformid", "3");
            linkPlayParams.put("userid", Utilities.getUserProfile().getUserID());
            linkPlayParams.put("accesstokenkey", Utilities.getUserProfile().getAccessTokenKey());

            // The sign covers channelid, platformid, userid and accesstokenkey, since sign itself
            // is added afterwards.
            String sign = RequestUtils.getSign(linkPlayParams);
            linkPlayParams.put("sign", sign);

            requestBundle.putSerializable("request_params", linkPlayParams);

            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback(){
                @Override
                public void onPreExecute() {
                    // The content is shown as soon as the request starts, before any reply
                    // arrives.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContent();
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    channelDetail = gson.fromJson(result, ChannelDetailSub.class);
                    // contentUri must be set before playback starts, because getLinkPlay builds
                    // PlayerData from it.
                    contentUri = Uri.parse(channelDetail.getLinkPlay());

                    try {
                        // The cast media is built from the same link first, then playback is
                        // requested and a play is logged.
                        activity.selectedMedia = CastUtilities.buildMediaInfo(id, title, title, "mTVService", channelDetail.getLinkPlay(), image, image, null, MediaInfo.STREAM_TYPE_LIVE);
                        requestLinkPlay(null, 3);
                        sendLogPlay();
                    } catch (Exception e) {
                        // Playback did not start: shown as a failed request is.
                        onError(0, activity.getString(R.string.play_channel_failed));
                    }
                }

                @Override
                public void onError(int code, final String msg) {
                    // A failed play shows the server's message and hides the loading indicator.
                    // The related list request is separate and is not affected.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            playerView.getPlayerLoading().setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onPostExecute() {

                }
            }, true));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The related list's progress bar is shown here, and both outcomes of
                    // getRelatedChannel hide it again.
                    pb_load_channel.setVisibility(View.VISIBLE);
                }
            });
            // The related list is requested at once, without waiting for the play link.
            getRelatedChannel();
        }else{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The positive button opens the login screen, and any other button leaves this
                    // screen through back.
                    DialogUtils.createLoginAlert(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    LoginFragment1 loginFragment = new LoginFragment1();
                                    activity.replaceBackgroundFragment(loginFragment, "login_fragment1", true);
                                    break;

                                default:
                                    activity.onBackPressed();
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    // Fetches only the play link of the current channel, keeping the related channel list
    protected void getLinkPlayNoRibbon(){
        // The login check and prompt are the same as in requestAPI. Unlike requestAPI, the cover
        // is left as it is and the related list is not fetched again.
        if(Utilities.getUserProfile() != null){
            playerView.releasePlayer();
            playerView.getPlayerLoading().setVisibility(View.VISIBLE);

            requestBundle = new Bundle();
            requestBundle.putInt("request_method", ApiService.METHOD_GET);
            requestBundle.putString("request_url", "https://rest.tvservice.example/tv/channelplay");

            HashMap<String, String> linkPlayParams = new HashMap<String, String>();
            linkPlayParams.put("channelid", id);
            linkPlayParams.put("platformid", "3");
            // play_only is sent in addition to the same fields as in requestAPI, and the sign
            // covers it too.
            linkPlayParams.put("play_only", "1");
            linkPlayParams.put("accesstokenkey", Utilities.getUserProfile().getAccessTokenKey());
            linkPlayParams.put("userid", Utilities.getUserProfile().getUserID());

            String sign = RequestUtils.getSign(linkPlayParams);
            linkPlayParams.put("sign", sign);

            requestBundle.putSerializable("request_params", linkPlayParams);

            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback(){
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {
                    ChannelDetailSub channel = gson.fromJson(result, ChannelDetailSub.class);
                    // Only the link changes. Ribbons and other fields stay from the first
                    // response, so the list keeps showing. Without a first response yet (it is
                    // still on its way, or failed), this one is kept whole.
                    if (channelDetail == null) {
                        channelDetail = channel;
                    } else {
                        channelDetail.setLinkPlay(channel.getLinkPlay());
                    }
                    // The player updates run on the main thread in this order: cast media, title
                    // and action bar for the new channel, contentUri, then playback and the play
                    // log.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A JSONException here is only printed, and playback still goes
                                // ahead with the new link.
                                activity.selectedMedia = CastUtilities.buildMediaInfo(id, title, title, "mTVService", channelDetail.getLinkPlay(), image, image, null, MediaInfo.STREAM_TYPE_LIVE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setTitle(title);
                            // Reloading the action bar shows the title of the channel just
                            // switched to.
                            activity.loadActionBar(TVPlayerFragment.this);
                            contentUri = Uri.parse(channelDetail.getLinkPlay());
                            // Playback starts directly through getLinkPlay rather than through
                            // requestLinkPlay.
                            getLinkPlay(null);
                            sendLogPlay();
                        }
                    });
                }

                @Override
                public void onError(int code, final String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            playerView.getPlayerLoading().setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onPostExecute() {

                }
            }, true));
        }else{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.createLoginAlert(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    LoginFragment1 loginFragment = new LoginFragment1();
                                    activity.replaceBackgroundFragment(loginFragment, "login_fragment1", true);
                                    break;

                                default:
                                    activity.onBackPressed();
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    @Override
    protected void renderData() {
        // Each call builds a new vertical layout and adapter from channelGroups, so the list shows
        // the latest related reply.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ChannelPageAdapterSub adapter = new ChannelPageAdapterSub(activity, channelGroups,
                new RecyclerAdapter.Callback<ChannelDetailSub, ChannelDetailSub.RibbonsEntity.ItemsEntity>() {
                    @Override
                    public void onItemClick(ChannelDetailSub.RibbonsEntity.ItemsEntity item) {
                        // The fragment switches to the tapped channel before the fetch, because
                        // getLinkPlayNoRibbon and getLinkPlay read id, title and image.
                        id = String.valueOf(item.getItemID());
                        title = item.getItemName();
                        image = item.getCover();
                        getLinkPlayNoRibbon();
                    }

                    @Override
                    public void onItemClick(ChannelDetailSub channelDetailSub, ChannelDetailSub.RibbonsEntity.ItemsEntity item) {

                    }

                    @Override
                    public void onMenuClick(ChannelDetailSub.RibbonsEntity.ItemsEntity item, View v) {
                        selectedChannel = item;
                        // The last argument is true when the channel's id is not yet among the
                        // activity's favourites.
                        DialogUtils.showMenu(activity, v, TVPlayerFragment.this, !activity.isFavoriteExist(String.valueOf(item.getItemID())));
                    }

                    @Override
                    public void onTitleClick(ChannelDetailSub channelDetailSub) {

                    }
                });
        recyclerView.setAdapter(adapter);
        activity.getFab().attachToRecyclerView(recyclerView);
    }

    @Override
    protected void getLinkPlay(String contentId) {
        // contentId is ignored. PlayerData is built from the current title, id and contentUri, so
        // contentUri must already hold the link, as both callers make sure.
        playerData = new PlayerData(title, false, false, false, 0, id, contentUri, -1, true);
        playerView.setData(playerData);
        play();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tv_player_fragment, container, false);
        playerView = (PlayerView) rootView.findViewById(R.id.player_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        pb_load_channel = (ProgressBar) rootView.findViewById(R.id.pb_load_channel);
        pb_load_channel.setVisibility(View.GONE);
        // This fragment is registered for player callbacks such as onButtonClick.
        playerView.setCallback(this);
        cache = true;
        loadActionBar = true;
        // Applying the current configuration at once enters full screen if the device is already
        // in landscape.
        changeLayout(getResources().getConfiguration());
        return rootView;
    }

    @Override
    public void onButtonClick(VideoControllerView.ControlButton button) {
        switch (button) {
            case PLAY:
                // Play asks for the link again through the one-argument requestLinkPlay, and
                // buttons other than play and full screen are ignored.
                requestLinkPlay(null);
                break;
            case FULL_SCREEN:
                toggleFullScreen();
                break;
        }
    }

    @Override
    protected void changeLayout(Configuration configuration) {
        // Only entering full screen is handled here: landscape switches to it when it is not
        // already on, and portrait leaves the state unchanged.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !fullscreen){
            toggleFullScreen();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_schedule:
                // The schedule opens only once some channel's menu has been opened. Its title is
                // the schedule label followed by the channel name, and its tag includes the
                // channel id.
                if (selectedChannel != null) {
                    ScheduleFragment scheduleFragment = ScheduleFragment.newInstance(selectedChannel.getItemID(), selectedChannel.getItemName(), selectedChannel.getCover());
                    scheduleFragment.setTitle(activity.getString(R.string.schedule_label) + selectedChannel.getItemName());
                    activity.replaceBackgroundFragment(scheduleFragment, "schedule_fragment" + selectedChannel.getItemID(), true);
                }
                break;
            case R.id.add_favorite:
                FavoriteItem favoriteItem = new FavoriteItem(selectedChannel.getItemID(), selectedChannel.getItemName(), selectedChannel.getCover());
                activity.addFavorite(favoriteItem);
                break;
            case R.id.remove_favorite:
                activity.removeFavorite(String.valueOf(selectedChannel.getItemID()));
                break;
        }
        // Every menu item counts as handled, including ids not matched above.
        return true;
    }

    protected void getRelatedChannel(){
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.tvservice.example/tv/related");

        HashMap<String, String> linkPlayParams = new HashMap<String, String>();
        linkPlayParams.put("channelid", id);
        linkPlayParams.put("platformid", "3");
        linkPlayParams.put("accesstokenkey", Utilities.getUserProfile().getAccessTokenKey());
        // Unlike the play requests, this one also sends the device's time zone ID, and it is
        // signed like the others.
        linkPlayParams.put("timezone", Utilities.getTimeZoneID(activity));
        linkPlayParams.put("userid", Utilities.getUserProfile().getUserID());

        String sign = RequestUtils.getSign(linkPlayParams);
        linkPlayParams.put("sign", sign);

        requestBundle.putSerializable("request_params", linkPlayParams);

        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback(){
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String result) {
                Type listType = new TypeToken<ArrayList<ChannelDetailSub.RibbonsEntity>>(){}.getType();
                // The reply parses straight into a list of ribbons, the same shape that parseData
                // takes from a play reply.
                channelGroups = gson.fromJson(result, listType);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden before the list is rebuilt, on the main
                        // thread.
                        pb_load_channel.setVisibility(View.GONE);
                        renderData();
                    }
                });

            }

            @Override
            public void onError(int code, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error only the progress bar is hidden, and channelGroups and any list
                        // already shown stay as they were.
                        pb_load_channel.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onPostExecute() {

            }
        }, cache));
    }

    /**
     * Posts a play record to the statistics service, with movieId carrying the channel id and
     * userId the signed-in user. The request is not signed or cached, and its callbacks do
     * nothing, so its outcome is never seen. Any exception while building or queuing it is printed
     * and dropped, so logging never interrupts the play path that calls it.
     */
    private void sendLogPlay(){
        try {
            Bundle subBundle = new Bundle();

            subBundle.putInt("request_method", ApiService.METHOD_POST);
            subBundle.putString("request_url", "http://statistic.tvservice.example/hist");

            HashMap<String, String> linkPlayParams = new HashMap<String, String>();
            linkPlayParams.put("movieId", id);
            linkPlayParams.put("platform", "3");
            linkPlayParams.put("userId", Utilities.getUserProfile().getUserID());
            linkPlayParams.put("source", "3");

            subBundle.putSerializable("request_params", linkPlayParams);

            futures.add(FlixApplication.getApiService().requestAPI(subBundle, new ApiService.ServiceCallback(){
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onNetworkError() {
                }

                @Override
                public void onPostExecute() {

                }
            }, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
