/*
 * Base playback screen that drives a PlayerView and lets playback move between this device and a
 * cast receiver. Lifecycle calls start things: onCreate builds the cast listener, onResume
 * registers it and restarts local playback when data and surface are both present, and onPause
 * unregisters it and pauses the player. play() either prepares the local player or, while a cast
 * session is connected, offers a queue dialog that switches the shared activity.location to
 * REMOTE. requestLinkPlay checks the user's subscriptions before calling getLinkPlay, or opens a
 * payment page. Play events, errors and the final position are posted to statistics endpoints, and
 * any failure there is ignored.
 */
package com.elmetor.apps.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.cast.queue.AddQueueDialog;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.login.UserStatus;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import icetea.com.hdvietplayer.player.PlayerData;
import icetea.com.hdvietplayer.player.PlayerView;
import icetea.com.hdvietplayer.player.VideoControllerView;

import java.util.HashMap;

public class PlayerFragment extends MFragment implements PlayerView.Callback {
    /**
     * Content id for the link request made from onRequestLinkPlay, and the last argument of the
     * analytics sendMessage call after a successful subscription check.
     */
    protected String id;
    protected PlayerView playerView;
    /**
     * fullscreen is flipped only by toggleFullScreen and read by onDestroyView and
     * onSystemBackPressed; isDestroy is set in onDestroy just before the player is released.
     */
    protected boolean fullscreen, isDestroy;
    /**
     * Null until loaded; onSurfaceReady and onResume start local playback only when it is set, and
     * the play log reads its movie, episode and season ids.
     */
    protected PlayerData playerData;
    /**
     * onResume requires this and playerData both non-null before restarting playback, while
     * onSurfaceReady checks only playerData.
     */
    protected Uri contentUri;
    /**
     * Set from player callbacks in onStateChange and reset to IDLE by the cast listener;
     * onApplicationConnected hands playback to the cast device only when this is PLAYING.
     */
    private MainActivity.PlaybackState playbackState;
    /**
     * Built once in onCreate, added in onResume and removed in onPause, so cast events reach this
     * fragment only while it is resumed.
     */
    protected VideoCastConsumerImpl castConsumer;
    /**
     * Written only by the two-argument requestLinkPlay and sent as "source" in the play log; it
     * stays 0 if that overload was never called.
     */
    protected int type_play;
    /**
     * Action values passed to sendLogPlayHDviet: PLAY_ERROR from a failed player state,
     * PLAY_SUCCESS after the local player is prepared.
     */
    public static final String PLAY_ERROR = "error";
    public static final String PLAY_SUCCESS = "play";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // castConsumer must exist before onResume passes it to addVideoCastConsumer, which is why
        // it is built here and not later.
        setupCastListener();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void parseData(String data) {

    }

    @Override
    public void onDestroy() {
        // The current position is sent as the watched duration before releasePlayer runs, so the
        // value comes from the live player; any exception is caught so the release and super call
        // below still happen.
        try {
            if(playerView.getPlayer() != null){
                String logId = Utilities.getIDLog(getActivity());
                String duration = String.valueOf(playerView.getPlayer().getCurrentPosition());
                sendLogTimeTrack(logId, duration);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isDestroy = true;
        playerView.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Leaving while fullscreen would otherwise leave the activity without its action bar and
        // system UI, and phones locked in landscape; tablets keep whatever orientation they have.
        if (fullscreen) {
            if (!Utilities.isTablet(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            activity.showActionBar(true);
            Utilities.showSystemUI(activity);
        }

        super.onDestroyView();
    }

    @Override
    protected void requestAPI() {

    }

    @Override
    protected void renderData() {

    }

    @Override
    protected void changeLayout(Configuration configuration) {
    }

    @Override
    public void onStateChange(boolean playWhenReady, int playbackState) {
        // Only while playWhenReady is true does the numeric state matter: 1 logs an error and
        // becomes IDLE, 2 to 4 become PLAYING, 5 becomes IDLE and any other value PAUSED. With
        // playWhenReady false every state is PAUSED, so a state of 3 gives PLAYING or PAUSED
        // depending on that flag.
        if (playWhenReady) {
            switch (playbackState) {
                case 1:
                    // The player's error message goes out with action "error"; see
                    // sendLogPlayHDviet for what happens if the message is null.
                    sendLogPlayHDviet(PLAY_ERROR, playerView.getErrorMessage());
                    this.playbackState = MainActivity.PlaybackState.IDLE;
                    break;
                case 2:
                    this.playbackState = MainActivity.PlaybackState.PLAYING;
                    break;
                case 3:
                    this.playbackState = MainActivity.PlaybackState.PLAYING;
                    break;
                case 4:
                    this.playbackState = MainActivity.PlaybackState.PLAYING;
                    break;
                case 5:
                    this.playbackState = MainActivity.PlaybackState.IDLE;
                    break;
                default:
                    this.playbackState = MainActivity.PlaybackState.PAUSED;
                    break;
            }
        } else {
            this.playbackState = MainActivity.PlaybackState.PAUSED;
        }
    }

    @Override
    public void onButtonClick(VideoControllerView.ControlButton id) {

    }

    @Override
    public void onRequestLinkPlay(int position) {
        // Only a negative position triggers a new link request, for the current id; zero or
        // positive positions are ignored here.
        if (position < 0) {
            requestLinkPlay(id);
        }
    }

    @Override
    public void onSurfaceReady() {
        // Starts playback when the surface becomes usable, but only for local playback; while
        // casting, the surface stays unused behind the cover view.
        if (playerData != null) {
            if (activity.location == MainActivity.PlaybackLocation.LOCAL) {
                playerView.setData(playerData);
                play();
            }
        }
    }

    @Override
    public void togglePlayback() {

    }

    protected void play() {
        // With no cast connection the local path runs only once the surface is ready; otherwise
        // nothing happens here, and onSurfaceReady calls play again later.
        if (!activity.castManager.isConnected()) {
            if (playerView.isSurfaceReady()) {
                playerView.getCoverView().setVisibility(View.GONE);
                playerView.preparePlayer();
                playerView.showShutterView(false);
                playerView.getPlayer().setBackgrounded(false);
                // The success log is sent as soon as the player is prepared, before any frame has
                // been shown.
                sendLogPlayHDviet(PLAY_SUCCESS, "");

            }
        } else {
            // With a cast connection and a selected media item, the user picks a queue option;
            // choosing one marks playback REMOTE, pauses any local player and covers the surface.
            // With no selected media, nothing happens.
            if (activity.selectedMedia != null) {
                AddQueueDialog addQueueDialog =
                        AddQueueDialog.newInstance(activity.selectedMedia, new AddQueueDialog.Callback() {
                            @Override
                            public void onOptionSelected() {
                                activity.location = MainActivity.PlaybackLocation.REMOTE;
                                if (playerView.getPlayer() != null) {
                                    playerView.getPlayer().setPlayWhenReady(false);
                                }
                                playerView.getCoverView().setVisibility(View.VISIBLE);
                                playerView.getPlayerLoading().setVisibility(View.GONE);
                            }
                        });
                addQueueDialog.show(getFragmentManager(), "queue_dialog");
            }
        }
    }

    /**
     * Both requestLinkPlay overloads call this only after the subscription check returns at least
     * one entry; the body here is empty.
     */
    protected void getLinkPlay(String id) {

    }

    @Override
    public void onPause() {
        // Removing the consumer first stops cast callbacks while paused. If a player exists, a
        // position of 0L is saved, the shutter covers the video and playback pauses; onResume
        // starts it again through play().
        activity.castManager.removeVideoCastConsumer(castConsumer);
        if (playerView.getPlayer() != null) {
            playerView.savePlayerPosition(0L);
            playerView.showShutterView(true);
            playerView.getPlayer().setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The consumer is added back before the location check, so cast events that arrive during
        // the resumed state are handled. For REMOTE playback the cover is shown over the local
        // surface instead of starting the player.
        playerView.configureSubtitleView();
        activity.castManager.addVideoCastConsumer(castConsumer);
        if (activity.location == MainActivity.PlaybackLocation.LOCAL) {
            if (contentUri != null && playerData != null) {
                if (playerView.isSurfaceReady()) {
                    playerView.setData(playerData);
                    play();
                }
            }
        } else {
            playerView.getCoverView().setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    /**
     * With no user profile only a login alert is shown and no request is made. The sign is
     * computed over the map as it stands at that moment, so it covers userid and platformid but
     * not ver, which is added afterwards.
     */
    protected void requestLinkPlay(final String movieId) {
        if (Utilities.getUserProfile() == null) {
            final AlertDialog alertDialog = DialogUtils.createLoginAlert(activity, null);
            alertDialog.show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("request_method", 0);
            bundle.putString("request_url", "https://rest.streaming.example/subscription/getavailablebyuserid");
            HashMap<String, String> data = new HashMap<>();
            data.put("userid", Utilities.getUserProfile().getUserID());
            data.put("platformid", "3");
            data.put("sign", RequestUtils.getSign(data));
            data.put("ver", "" + 2);
            bundle.putSerializable("request_params", data);

            // The returned handle is kept in futures. Each callback hands its UI work to
            // runOnUiThread before touching dialogs or fragments.
            futures.add(FlixApplication.getApiService().requestAPI(bundle, new ApiService.ServiceCallback() {
                private ProgressDialog progressDialog;

                @Override
                public void onPreExecute() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog = DialogUtils.createProgressDialog(activity);
                            progressDialog.show();
                        }
                    });

                }

                @Override
                public void onSuccess(String result) {
                    // The response is parsed as a JSON array of UserStatus. Any entry, for example
                    // "[{...}]", counts as an active subscription and continues to getLinkPlay
                    // plus analytics; "[]" opens the payment page instead.
                    final UserStatus[] userStatus = gson.fromJson(result, UserStatus[].class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userStatus.length > 0) {
                                getLinkPlay(movieId);
                                String action = "player play";
                                String label = "user click play";
                                String category;
                                // The analytics category comes from the runtime class:
                                // MoviePlayerFragment gives "movie", ClipPlayerFragment gives
                                // "clip", and any other type "tv". The id sent is the field, not
                                // the movieId argument.
                                if(PlayerFragment.this instanceof MoviePlayerFragment){
                                    category = "movie";
                                }else if(PlayerFragment.this instanceof ClipPlayerFragment){
                                    category = "clip";
                                }else{
                                    category = "tv";
                                }
                                activity.sendMessage(category, action, label, id);
                            } else {
                                // The payment page is shown through replaceBackgroundFragment, and
                                // this fragment's playback is not started.
                                WebViewPaymentFragment webViewPaymentFragment = WebViewPaymentFragment.newInstance(RequestUtils.getPaymentUrl());
                                webViewPaymentFragment.setTitle(getResources().getString(R.string.payment));
                                activity.replaceBackgroundFragment(webViewPaymentFragment, "payment_fragment", true);
                            }
                        }
                    });
                }

                @Override
                public void onError(int status, String message) {

                }

                @Override
                public void onNetworkError() {
                    // The error dialog is given the same request bundle and this callback object.
                    final AlertDialog alertDialog = DialogUtils.createNetworkErrorDialog(activity, bundle, this);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.show();
                        }
                    });

                }

                @Override
                public void onPostExecute() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onError does nothing, so the progress dialog created in onPreExecute
                            // is closed only here.
                            progressDialog.dismiss();
                        }
                    });
                }
            }, false));
        }
    }
    /**
     * Same flow as the single-argument overload, except that the type is stored first, so a later
     * play log reports it as the source.
     */
    protected void requestLinkPlay(final String movieId, int type) {
        try {
            type_play = type;
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        if (Utilities.getUserProfile() == null) {
            final AlertDialog alertDialog = DialogUtils.createLoginAlert(activity, null);
            alertDialog.show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("request_method", 0);
            bundle.putString("request_url", "https://rest.streaming.example/subscription/getavailablebyuserid");
            HashMap<String, String> data = new HashMap<>();
            data.put("userid", Utilities.getUserProfile().getUserID());
            data.put("platformid", "3");
            data.put("sign", RequestUtils.getSign(data));
            data.put("ver", "" + 2);
            bundle.putSerializable("request_params", data);

            futures.add(FlixApplication.getApiService().requestAPI(bundle, new ApiService.ServiceCallback() {
                private ProgressDialog progressDialog;

                @Override
                public void onPreExecute() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog = DialogUtils.createProgressDialog(activity);
                            progressDialog.show();
                        }
                    });

                }

                @Override
                public void onSuccess(String result) {
                    final UserStatus[] userStatus = gson.fromJson(result, UserStatus[].class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userStatus.length > 0) {
                                getLinkPlay(movieId);
                                String action = "player play";
                                String label = "user click play";
                                String category;
                                if(PlayerFragment.this instanceof MoviePlayerFragment){
                                    category = "movie";
                                }else if(PlayerFragment.this instanceof ClipPlayerFragment){
                                    category = "clip";
                                }else{
                                    category = "tv";
                                }
                                activity.sendMessage(category, action, label, id);
                            } else {
                                WebViewPaymentFragment webViewPaymentFragment = WebViewPaymentFragment.newInstance(RequestUtils.getPaymentUrl());
                                webViewPaymentFragment.setTitle(getResources().getString(R.string.payment));
                                activity.replaceBackgroundFragment(webViewPaymentFragment, "payment_fragment", true);
                            }
                        }
                    });
                }

                @Override
                public void onError(int status, String message) {

                }

                @Override
                public void onNetworkError() {
                    final AlertDialog alertDialog = DialogUtils.createNetworkErrorDialog(activity, bundle, this);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.show();
                        }
                    });

                }

                @Override
                public void onPostExecute() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }, false));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Entering fullscreen makes the player fill its parent, hides the fab, action bar and system
     * UI, and forces landscape on phones. Leaving sets the height back to R.dimen.player_height
     * with a 10dp bottom margin, restores the bars and the left menu content, and forces portrait
     * on phones. Either way the controller is told the new state at the end.
     */
    protected void toggleFullScreen() {
        if (!fullscreen) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(params);
            activity.getFab().hide();

            activity.showActionBar(false);
            Utilities.hideSystemUI(activity);
            fullscreen = true;

            if (!Utilities.isTablet(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) activity.getResources().getDimension(R.dimen.player_height));
            playerView.setLayoutParams(params);
            params.setMargins(0, 0, 0, Utilities.dpToPixel(activity, 10));

            activity.showActionBar(true);
            activity.getLeftMenu().showContent();
            Utilities.showSystemUI(activity);
            fullscreen = false;

            if (!Utilities.isTablet(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        playerView.getControllerView().doFullScreen(fullscreen);
    }

    @Override
    public boolean onSystemBackPressed() {
        // In fullscreen the back press is always consumed: if the controller is visible the first
        // press hides it and the second exits fullscreen. Outside fullscreen it is consumed only
        // when it hides a visible controller; otherwise false lets the caller handle back.
        if (fullscreen) {
            if (playerView.getControllerView().isShown()) {
                playerView.getControllerView().hide();
            } else {
                toggleFullScreen();
            }
            return true;
        }

        if (playerView.getControllerView().isShown()) {
            playerView.getControllerView().hide();
            return true;
        }

        return false;
    }

    /**
     * Opens the cast controller activity for the selected media at the given position and marks
     * playback REMOTE.
     */
    protected void loadRemoteMedia(int position, boolean autoPlay) {
        activity.castManager.startVideoCastControllerActivity(activity, activity.selectedMedia, position, autoPlay);
        activity.location = MainActivity.PlaybackLocation.REMOTE;
    }

    private void setupCastListener() {
        // Failure, suspension and recovery events are ignored; only disconnect, connect and
        // metadata events change state.
        castConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onFailed(int resourceId, int statusCode) {

            }

            @Override
            public void onConnectionSuspended(int cause) {

            }

            @Override
            public void onConnectivityRecovered() {

            }

            @Override
            public void onDisconnected() {
                // Losing the cast session returns control to local playback, with the state IDLE
                // until the player reports again.
                playbackState = MainActivity.PlaybackState.IDLE;
                activity.location = MainActivity.PlaybackLocation.LOCAL;
            }

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata,
                                               String sessionId, boolean wasLaunched) {
                // Needs a selected media item. If local video was PLAYING, it is paused and its
                // current position is handed to the receiver with autoplay on; otherwise playback
                // is just marked REMOTE without loading anything.
                if (activity.selectedMedia != null) {
                    if (playbackState == MainActivity.PlaybackState.PLAYING && playerView.getPlayer() != null) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        try {
                            loadRemoteMedia((int) playerView.getPlayer().getCurrentPosition(), true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        playbackState = MainActivity.PlaybackState.IDLE;
                        activity.location = MainActivity.PlaybackLocation.REMOTE;
                    }
                }
            }

            @Override
            public void onApplicationDisconnected(int errorCode) {
                activity.location = MainActivity.PlaybackLocation.LOCAL;
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
                try {
                    // Copies the receiver's media information onto the activity; if the cast
                    // manager throws, the previous value stays.
                    activity.remoteMediaInformation = activity.castManager.getRemoteMediaInformation();
                } catch (Exception e) {
                    // Silent
                }
            }

        };
    }

    /**
     * Returns 0 when the view or its player is missing, so callers always get a number.
     */
    protected long getPosition() {
        if (playerView != null) {
            if (playerView.getPlayer() != null) {
                return playerView.getPlayer().getCurrentPosition();
            }
        }

        return 0;
    }

    private void sendLogPlayFlix() {
        Bundle subBundle = new Bundle();
        subBundle.putInt("request_method", ApiService.METHOD_POST);
        subBundle.putString("request_url", "http://statistic.streaming.example/hist");
        HashMap<String, String> linkPlayData = new HashMap<>();

        linkPlayData.put("movieID", playerData.getMovieId());
        linkPlayData.put("platformID", "3");
        linkPlayData.put("userID", Utilities.getUserProfile().getUserID());
        linkPlayData.put("sourceID", playerData.getType());
        linkPlayData.put("sign", RequestUtils.getSign(linkPlayData));
        subBundle.putSerializable("request_params", linkPlayData);

        futures.add(FlixApplication.getApiService().requestAPI(subBundle, new ApiService.ServiceCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("sendlog", result);
            }

            @Override
            public void onError(int status, String message) {
                Log.e("sendlog", message);

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onPostExecute() {

            }
        }, false));
    }

    /**
     * Builds the play log: movieId, action, source and platform are always sent, while episodeId,
     * seasonId and error are added only when non-empty. play() passes PLAY_SUCCESS with "", so no
     * error key is sent. Any exception, such as from a null playerData or a null error message
     * reaching isEmpty, is caught, and no log is sent.
     */
    private void sendLogPlayHDviet(String action, String error) {
        try {
            Bundle subBundle = new Bundle();
            subBundle.putInt("request_method", ApiService.METHOD_POST);
            subBundle.putString("request_url", "http://web-dev.player.example:21341/api/v1/play");
            HashMap<String, String> linkPlayData = new HashMap<>();
            linkPlayData.put("movieId", playerData.getMovieId());
            if (!playerData.getEpisodeID().isEmpty()) {
                linkPlayData.put("episodeId", String.valueOf(playerData.getEpisodeID()));
            }
            if (!playerData.getSeasonID().isEmpty()) {
                linkPlayData.put("seasonId", String.valueOf(playerData.getSeasonID()));
            }

            if (!error.isEmpty()) {
                linkPlayData.put("error", error);
            }
            linkPlayData.put("action", action);
            try {
                // type_play is a primitive int, so this sends "0" when no type was set.
                linkPlayData.put("source", String.valueOf(type_play));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            linkPlayData.put("platform", "3");
            Log.e("--param--", linkPlayData.toString());
            subBundle.putSerializable("request_params", linkPlayData);

            futures.add(FlixApplication.getApiService().requestAPI(subBundle, new ApiService.ServiceCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("isplay", result);
                }

                @Override
                public void onError(int status, String message) {
                    Log.e("isplay", message);

                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onPostExecute() {

                }
            }, false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts the log id and duration without a sign. Failures are caught so that onDestroy can go
     * on releasing the player.
     */
    private void sendLogTimeTrack(String logId, String duration) {
        try {
            Bundle subBundle = new Bundle();
            subBundle.putInt("request_method", ApiService.METHOD_POST);
            subBundle.putString("request_url", "http://statistic.streaming.example/timetrack");
            HashMap<String, String> linkPlayData = new HashMap<>();
            linkPlayData.put("id", logId);
            linkPlayData.put("duration", duration);
            subBundle.putSerializable("request_params", linkPlayData);

            futures.add(FlixApplication.getApiService().requestAPI(subBundle, new ApiService.ServiceCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("isplay", result);
                }

                @Override
                public void onError(int status, String message) {
                    Log.e("isplay", message);

                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onPostExecute() {

                }
            }, false));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
