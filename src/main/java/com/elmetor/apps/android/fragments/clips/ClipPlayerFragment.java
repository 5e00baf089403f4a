/*
 * Shows a video clip with its description, tag links and a grid of related clips, and plays it
 * after fetching a playable link. Clip details arrive through requestAPI and parseData, which fill
 * clipDetail; renderData then builds the views from it and asks for a link. getLinkPlay sends the
 * link request, and linkPlayCallback turns the reply into PlayerData, starts playback and posts a
 * history entry through sendLogPlay. On tablets, changeLayout and toggleFullScreen move the detail
 * panel and resize the player, sharing the fullscreen and oldOrientation state so each can undo
 * what the other set.
 */
package com.elmetor.apps.android.fragments.clips;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.clips.ClipRelativeAdapter;
import com.elmetor.apps.android.fragments.PlayerFragment;
import com.elmetor.apps.android.fragments.partner.PartnerFragmentSub;
import com.elmetor.apps.android.models.api.clips.ClipDetail;
import com.elmetor.apps.android.models.api.clips.ClipRelativeItem;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.ExpandableHeightGridView;
import com.elmetor.apps.android.utilities.CastUtilities;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.melnykov.fab.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import icetea.com.hdvietplayer.player.PlayerData;
import icetea.com.hdvietplayer.player.PlayerView;
import icetea.com.hdvietplayer.player.VideoControllerView;

import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

public class ClipPlayerFragment extends PlayerFragment {
    private RelativeLayout rootView;
    private ExpandableHeightGridView gridRelative;
    /**
     * Orientation the tablet layout was last arranged for; initView sets it to portrait, so the
     * panel only moves when a later configuration differs from it.
     */
    private int oldOrientation;
    private TextView tvDescription, tvTitle;
    private ClipDetail clipDetail;
    private LinearLayout llDetail, llVertical;
    /**
     * True while the description shows up to 100 lines; false while it is cut to three lines. It
     * starts false, so the first toggle expands.
     */
    private boolean isExpand;
    private View relativeLabel;
    private FlowLayout flowLayout;
    /**
     * Only sets the inherited id, which both the detail request and the link request send as
     * vodid.
     */
    public static ClipPlayerFragment newInstance(String id) {
        ClipPlayerFragment fragment = new ClipPlayerFragment();
        fragment.id = id;
        return fragment;
    }

    @Override
    protected void renderData() {
        // playerData is only set by linkPlayCallback, so this reuses a link already fetched, for
        // example when the view is rebuilt.
        if (playerData != null) {
            playerView.setData(playerData);
            playerView.getCoverView().setVisibility(View.GONE);
        }

        // Reads clipDetail without a check, so parseData must have stored a parsed result before
        // this runs.
        ImageLoader.getInstance().displayImage(clipDetail.getVODThumb(), playerView.getIvCover());
        gridRelative.setExpanded(true);
        gridRelative.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same relative list the adapter below is built from, so a
                // tap always maps to the clip shown in that cell.
                ClipRelativeItem clipItem = clipDetail.getRelative().getData().get(position);
                ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipItem.getItemID());
                playerFragment.setTitle(clipItem.getItemName());
                // The tag includes the clip id, so each related clip opens its own fragment entry
                // instead of reusing one tag.
                activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipItem.getItemID(), true);
            }
        });

        if (clipDetail.getRelative().getData().size() > 0) {
            ClipRelativeAdapter clipAdapter = new ClipRelativeAdapter(activity,
                    clipDetail.getRelative().getData(),
                    R.layout.clip_category_item);
            gridRelative.setAdapter(clipAdapter);
            if (Utilities.isTablet(activity)) {
                gridRelative.setColumnWidth(3);
            }
        }
        else
        {
            // With no related clips the grid and its label are hidden, and the description is
            // expanded to use the space.
            gridRelative.setVisibility(View.GONE);
            relativeLabel.setVisibility(View.GONE);
            if(!isExpand) toggleDescription();
        }
        tvDescription.setText(clipDetail.getDescription());


        // Only tags whose trimmed type id equals "4" become links; a non-null, non-empty tag list
        // with no such entry still adds the label, then hides the whole flow layout because count
        // stays zero.
        if(clipDetail.getTag()!=null && clipDetail.getTag().size()>0)
        {
            if(flowLayout!=null)
            {
                flowLayout.removeAllViews();
            }
            TextView title=new TextView(activity);
            title.setText(Html.fromHtml(activity.getString(R.string.tag)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_description));
            flowLayout.addView(title);
            int count=0;
            for (int i=0;i<clipDetail.getTag().size();i++){
                final ClipDetail.TagEntity item=clipDetail.getTag().get(i);
                if(item.getTagTypeID().trim().equals("4"))
                {
                    TextView tv=new TextView(activity);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_description));
                    // Tag names are wrapped in underline markup and passed through Html.fromHtml;
                    // the text color set below is red.
                    String strTagName="<u color='blue'>"+item.getTagName().trim()+"</u>";
                    tv.setText(Html.fromHtml(strTagName));
                    tv.setPadding(0,0,15,0);
                    tv.setTextColor(getResources().getColor(R.color.red));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a tag opens a PartnerFragmentSub for that tag id and name,
                            // tagged by the tag id.
                            PartnerFragmentSub partnerFragment = PartnerFragmentSub.newInstance(item.getTagID(),item.getTagName());
                            partnerFragment.setTitle(item.getTagName());
                            activity.replaceBackgroundFragment(partnerFragment, "movie_player_fragment" + item.getTagID(), true);

                        }
                    });
                    flowLayout.addView(tv);
                    count++;
                }
            }
            if(count==0)
            {
                flowLayout.setVisibility(View.GONE);
            }



        }
        // Details are drawn before the link is requested, so the page shows even when no link
        // comes back.
        requestLinkPlay(id,2);
    }

    @Override
    protected void requestAPI() {
        // Bundle keys tell ApiService the HTTP method, URL and parameter map.
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.streaming.example/clip/detail");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platformid", "3");
        params.put("vodid", id);
        // The sign is computed from the map before the sign entry itself is added, so it covers
        // platformid and vodid only.
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);

        // The future is kept in futures; the fragment's own callbacks receive the reply, and the
        // cache flag set in initView is passed along.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void parseData(String data) {
        // Fills clipDetail, which renderData, sendLogPlay and linkPlayCallback all read
        // afterwards.
        clipDetail = gson.fromJson(data, ClipDetail.class);
    }

    @Override
    public void onButtonClick(final VideoControllerView.ControlButton button) {
        switch (button) {
            case PLAY:
                // Play asks for a link again rather than resuming, so each press fetches a fresh
                // URL.
                requestLinkPlay(id);

                break;
            case FULL_SCREEN:
                toggleFullScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void getLinkPlay(String movieId) {
        // The movieId argument is not used; the fragment's own id goes to the superclass and into
        // the request.
        super.getLinkPlay(id);

        // The current player is released and the loading view shown before the request, so the old
        // stream stops while the new link is fetched.
        playerView.releasePlayer();
        playerView.getPlayerLoading().setVisibility(View.VISIBLE);

        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.streaming.example/clip/play");
        HashMap<String, String> linkPlayParams = new HashMap<String, String>();
        linkPlayParams.put("vodid", id);
        linkPlayParams.put("platformid", "3");
        linkPlayParams.put("ip", Utilities.getIpAddress(activity));
        linkPlayParams.put("accesstoken", Utilities.getUserProfile().getAccessTokenKey());
        linkPlayParams.put("userid", Utilities.getUserProfile().getUserID());
        // The sign is computed over all five entries above, so any parameter added later must go
        // in before this line.
        linkPlayParams.put("sign", RequestUtils.getSign(linkPlayParams));
        requestBundle.putSerializable("request_params", linkPlayParams);
        // Replies go to linkPlayCallback rather than to the fragment, keeping link handling apart
        // from the detail handling in parseData.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, linkPlayCallback, true));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        oldOrientation = Configuration.ORIENTATION_PORTRAIT;
        rootView = (RelativeLayout) inflater.inflate(R.layout.clip_player_fragment, container, false);
        playerView = (PlayerView) rootView.findViewById(R.id.player_view);
        playerView.setCallback(this);
        llVertical = (LinearLayout) rootView.findViewById(R.id.ll_vertical);
        llDetail = (LinearLayout) rootView.findViewById(R.id.ll_detail);
        tvDescription = (TextView) rootView.findViewById(R.id.tv_description);
        flowLayout=(FlowLayout) rootView.findViewById(R.id.flowLayout);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        relativeLabel = rootView.findViewById(R.id.card_view1);

        ObservableScrollView sv = (ObservableScrollView) rootView.findViewById(R.id.sv_detail);
        // Attaches the activity's floating button to the detail scroll view, which
        // toggleFullScreen later hides and shows.
        activity.getFab().attachToScrollView(sv);

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDescription();
            }
        });

        cache = true;
        loadActionBar = true;
        gridRelative = (ExpandableHeightGridView) rootView.findViewById(R.id.gv);
        // Sets grid columns and, on a landscape tablet, moves the detail panel at once, since
        // oldOrientation was just set to portrait.
        changeLayout(getResources().getConfiguration());
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {
        if (gridRelative != null) {

            // Column counts: landscape gives 4 on tablets and 3 on phones; portrait gives 3 on
            // tablets and 2 on phones.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Utilities.isTablet(activity))
                    gridRelative.setNumColumns(4);
                else
                    gridRelative.setNumColumns(3);
            } else {
                if (Utilities.isTablet(activity))
                    gridRelative.setNumColumns(3);
                else
                    gridRelative.setNumColumns(2);
            }
        }
        // Runs only on tablets, outside fullscreen, and when orientation changed; when skipped
        // during fullscreen, toggleFullScreen calls this again on exit.
        if (Utilities.isTablet(getActivity()) && !fullscreen && oldOrientation != configuration.orientation) {
            oldOrientation = configuration.orientation;
            if (oldOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape puts the player at a fixed width on the left and moves llDetail out of
                // the vertical list into rootView, to the right of the player.
                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                playerParams.width = getResources().getDimensionPixelSize(R.dimen.player_width);
                playerParams.setMargins(Utilities.dpToPixel(activity, 10), 0, 0, Utilities.dpToPixel(activity, 10));
                llVertical.removeView(llDetail);
                RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                detailParams.addRule(RelativeLayout.RIGHT_OF, R.id.player_view);
                detailParams.addRule(RelativeLayout.ABOVE, R.id.sv_detail);
                rootView.addView(llDetail, detailParams);
                tvDescription.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                // The side panel has room, so the description is forced open.
                if(!isExpand)
                {
                    toggleDescription();
                }
            } else {
                // Portrait puts llDetail back at the top of the vertical list and makes the player
                // full width again.
                rootView.removeView(llDetail);
                llVertical.addView(llDetail, 0);
                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                playerParams.setMargins(0, 0, 0, Utilities.dpToPixel(activity, 10));
                tvDescription.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

            }
        }
    }

    private void toggleDescription() {
        if (isExpand) {
            // Collapsing limits the text to three lines with an ellipsis and shows the expand icon
            // beside the title.
            tvDescription.setMaxLines(3);
            tvDescription.setEllipsize(TextUtils.TruncateAt.END);
            Drawable image = ContextCompat.getDrawable(activity, R.drawable.ic_expand);
            assert image != null;
            int h = image.getIntrinsicHeight();
            int w = image.getIntrinsicWidth();
            image.setBounds(0, 0, w, h);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
            isExpand = false;
        } else {
            // Expanding allows up to 100 lines; the ellipsize setting is left as it was.
            tvDescription.setMaxLines(100);
            Drawable image = ContextCompat.getDrawable(activity, R.drawable.ic_collapse);
            assert image != null;
            int h = image.getIntrinsicHeight();
            int w = image.getIntrinsicWidth();
            image.setBounds(0, 0, w, h);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
            isExpand = true;
        }
    }

    @Override
    protected void toggleFullScreen() {
        // Only tablets handle fullscreen here; phones use the superclass version.
        if (Utilities.isTablet(activity)) {
            if (!fullscreen) {
                // Entering fullscreen makes the player fill rootView and hides the floating
                // button, action bar and system UI.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(params);
                activity.getFab().hide();
                activity.showActionBar(false);

                Utilities.hideSystemUI(activity);

                fullscreen = true;
            } else {

                // Exiting in portrait gives the player new full-width params at the fixed player
                // height with a 10dp bottom margin.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int) activity.getResources().getDimension(R.dimen.player_height));

                    params.setMargins(0, 0, 0, Utilities.dpToPixel(activity, 10));

                    playerView.setLayoutParams(params);
                } else {

                    // Exiting in landscape changes the existing params in place to the fixed width
                    // and height with left and bottom margins.
                    RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    playerParams.width = getResources().getDimensionPixelSize(R.dimen.player_width);
                    playerParams.height = getResources().getDimensionPixelSize(R.dimen.player_height);
                    playerParams.setMargins(Utilities.dpToPixel(activity, 10), 0, 0, Utilities.dpToPixel(activity, 10));
                }
                activity.showActionBar(true);
                activity.getFab().show();

                Utilities.showSystemUI(activity);

                fullscreen = false;

                // Runs after fullscreen is cleared, because changeLayout skips its work while
                // fullscreen is true.
                changeLayout(getResources().getConfiguration());
            }
        } else
            super.toggleFullScreen();
        // Runs on both paths, so the controller's fullscreen state always matches the flag after
        // the toggle.
        playerView.getControllerView().doFullScreen(fullscreen);
    }

    /**
     * Posts a play-history entry with the clip's VOD id, user id and fixed platform and source
     * values; the request carries no sign.
     */
    private void sendLogPlay() {
        try {
            Bundle subBundle = new Bundle();
            subBundle.putInt("request_method", ApiService.METHOD_POST);
            subBundle.putString("request_url", "http://statistic.streaming.example/hist");
            HashMap<String, String> historyParams = new HashMap<String, String>();
            historyParams.put("movieId", clipDetail.getVODID());
            historyParams.put("platform", "3");
            historyParams.put("userId", Utilities.getUserProfile().getUserID());
            historyParams.put("source", "2");
            subBundle.putSerializable("request_params", historyParams);

            // Every callback method is empty, so the reply and any failure are ignored and
            // playback never waits on this request.
            futures.add(FlixApplication.getApiService().requestAPI(subBundle, new ApiService.ServiceCallback() {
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

    /**
     * Handles the reply to getLinkPlay. Its callbacks may run off the UI thread, so each view
     * change is posted with runOnUiThread.
     */
    private ApiService.ServiceCallback linkPlayCallback = new ApiService.ServiceCallback() {
        @Override
        public void onPreExecute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the cover as soon as the request starts, leaving the loading view
                    // shown by getLinkPlay.
                    playerView.getCoverView().setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject object = new JSONObject(result);

                // A reply without a linkplay key sets nothing up, so no playback starts.
                if (object.has("linkplay")) {
                    final String linkPlay = object.getString("linkplay");
                    contentUri = Uri.parse(linkPlay);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isDestroy guards against using views and clipDetail after the
                            // fragment is gone, since the reply may come back late.
                            if(!isDestroy)
                            {
                                // Stores the new data in playerData too, so a later renderData can
                                // reuse it without a new request.
                                playerData = new PlayerData(clipDetail.getTitle(), false, false, false, 0,
                                        clipDetail.getVODID(), contentUri, 1, false, clipDetail.getLogo(), "2");
                                playerView.setData(playerData);
                                try {
                                    // Builds cast media info for the activity; a failure here is
                                    // swallowed so playback still starts.
                                    activity.selectedMedia = CastUtilities.buildMediaInfo(id,
                                            title, clipDetail.getTitle(), "mVideoApp", linkPlay, clipDetail.getVODThumb(),
                                            clipDetail.getVODThumb(), null, 1);
                                }
                                catch (Exception ignored)
                                {}
                                play();
                                // History is only logged after play() is called, so a failed link
                                // request logs nothing.
                                sendLogPlay();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // JSON errors are only logged, and playback is not started.
                Log.i("datares", e.getMessage());
            }
        }

        @Override
        public void onError(int code, final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg != null)
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    // On a server error the saved position resets to zero and the progress bar
                    // stops; msg is shown only when present.
                    playerView.savePlayerPosition(0L);
                    playerView.getPlayerLoading().showProgressBar(false);

                }
            });
        }

        @Override
        public void onNetworkError() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A network failure shows the stored network error text in the loading view
                    // and stops its spinner.
                    playerView.getPlayerLoading().setText(activity.getString(R.string.network_error_message));
                    playerView.getPlayerLoading().showProgressBar(false);
                }
            });
        }

        @Override
        public void onPostExecute() {

        }
    };
}
