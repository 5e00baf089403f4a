/*
 * Shows a movie or series detail page with an embedded player: it fetches the title's details,
 * builds season and episode pickers in the activity's secondary menu, fills in credits, tags and
 * related titles, and plays a chosen item. Detail JSON is parsed by parseData and drawn by
 * renderData; the pickers, the PLAY button and onRequestLinkPlay call requestLinkPlay, and
 * getLinkPlay sends the link request whose reply, in linkPlayCallback, builds the subtitle list,
 * the cast media info and the PlayerData before play() and a play log. The fields
 * currentSelectedSeason (the season the picker shows), currentPlayingSeason and
 * currentPlayingEpisode (what plays) are shared by the pickers, the link callback and sendLogPlay,
 * which all index the season and episode lists with them. Subtitles load on demand in showSUB, and
 * the mUpdate runnable then reposts itself every 300 ms on the handler until onPause or onDestroy
 * removes it.
 */
package com.elmetor.apps.android.fragments.movie;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.movie.CCAdapter;
import com.elmetor.apps.android.adapters.movie.EpisodeAdapter;
import com.elmetor.apps.android.adapters.movie.RelativeRibbonAdapter;
import com.elmetor.apps.android.adapters.movie.SeasonAdapter;
import com.elmetor.apps.android.dialogs.CCDialog;
import com.elmetor.apps.android.fragments.PlayerFragment;
import com.elmetor.apps.android.fragments.partner.PartnerFragmentSub;
import com.elmetor.apps.android.models.LogData;
import com.elmetor.apps.android.models.api.movie.LinkPlay;
import com.elmetor.apps.android.models.api.movie.MovieDetail;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.CastUtilities;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.melnykov.fab.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import icetea.com.hdvietplayer.player.PlayerData;
import icetea.com.hdvietplayer.player.PlayerView;
import icetea.com.hdvietplayer.player.VideoControllerView;
import icetea.com.hdvietplayer.player.movieplay.TitleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Extends PlayerFragment, whose fields id, activity, playerView, playerData, contentUri, futures,
 * gson, cache, requestBundle, fullscreen, isLoaded and isDestroy are used here without being
 * declared.
 */
public class MoviePlayerFragment extends PlayerFragment {
    /**
     * Parsed detail reply; null until parseData runs, and renderData, onButtonClick,
     * onRequestLinkPlay, sendLogPlay and the link callback all read it.
     */
    private MovieDetail movieDetail;
    /**
     * Subtitle tracks of the current link, rebuilt by each link reply; when the reply lists
     * subtitles, the last entry is an "Off" item with an empty link. Null before the first reply.
     */
    private ArrayList<TitleData> subtitleDatas;
    private EpisodeAdapter episodeAdapter;
    private LinearLayout llDetail;
    private TextView tvDescription;
    private RelativeLayout rootView;
    /**
     * True while the description shows in full and llDescription is visible; only
     * toggleDescription flips it.
     */
    private boolean isExpand;
    private GridView seasonGrid;
    private GridView episodeGrid;
    private FlowLayout flowLayout;
    /**
     * Set by renderData when the title has seasons; from then on episodes and links are looked up
     * through getSeason() instead of getEpisode().
     */
    private boolean haveSeason;
    /**
     * Index of the season whose episodes the picker shows; it can differ from currentPlayingSeason
     * while the user browses other seasons.
     */
    private int currentSelectedSeason;
    private TextView tvLabel;
    private EditText etEpisodeSearch;
    private LinearLayout llVertical;
    private View llEpisode;
    /**
     * Last orientation handled by changeLayout, so a configuration change that keeps the same
     * orientation moves no views.
     */
    private int oldOrientation;
    private View llDescription;
    private Handler handler;
    /**
     * Index into subtitleDatas of the subtitle track shown; it is kept across links, so play()
     * reuses it after a new link loads.
     */
    private int currentSub = 0;
    private int currentPlayingSeason;
    /**
     * Position in the current episode list, not the episode number, of the item playing; the link
     * callback sets it to -1 for a single film.
     */
    private int currentPlayingEpisode;
    /**
     * VOD id of the episode last picked in the grid or by number search.
     */
    private String currentPlayingEpisodeID;
    private TextView tvTitle;
    // Movie playback
    public static MoviePlayerFragment newInstance(String movieId) {
        // Only sets the inherited id; requestAPI sends it as movieid, and onRequestLinkPlay falls
        // back to it for a film without seasons.
        MoviePlayerFragment fragment = new MoviePlayerFragment();
        fragment.id = movieId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Handler made here is bound to the main thread's looper, so mUpdate and showSUB's posts
        // run on the UI thread.
        handler = new Handler();
    }


    /**
     * Builds a GET for the detail action. The sign is computed from the map as it stands, so it is
     * put after every other param. The future is kept in futures and the reply comes back to this
     * fragment as callback, using the inherited cache flag that initView sets to true.
     */
    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://rest.service.example/movie");
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        params.put("act", "getdetail");
        params.put("ip", Utilities.getIpAddress(activity));
        params.put("movieid", id);
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    /**
     * Only parses; renderData draws the page later and assumes movieDetail is already set.
     */
    @Override
    protected void parseData(String data) {
        movieDetail = gson.fromJson(data, MovieDetail.class);
    }

    /**
     * Rebinds the episode grid to one season's episodes. The playing episode is highlighted only
     * when the shown season is the playing one; then currentPlayingEpisode indexes this list, e.g.
     * with season 2 playing its third item, showing season 2 gives that item's episode index,
     * while showing season 1 gives -1 and nothing is marked. The season index is appended to the
     * label only when there are seasons.
     */
    private void loadEpisode(List<MovieDetail.SeasonEntity.EpisodeEntity> episodeEntities) {
        int selected = -1;
        if (currentPlayingSeason == currentSelectedSeason) {
            selected = episodeEntities.get(currentPlayingEpisode).getEpisodeIndex();
        }
        episodeAdapter = new EpisodeAdapter(activity, episodeEntities, selected);
        episodeGrid.setAdapter(episodeAdapter);
        String label = activity.getString(R.string.episode_title_label);
        if (haveSeason) {
            label = label + " " + getString(R.string.season_label) + movieDetail.getSeason().get(currentSelectedSeason).getSeasonIndex();
        }
        tvLabel.setText(label);
    }

    /**
     * Opens the subtitle chooser listing subtitleDatas with currentSub marked; a tap passes the
     * row index to showSUB, which indexes subtitleDatas with it, and then closes the dialog.
     */
    private void showSubDialog() {
        CCAdapter ccAdapter = new CCAdapter(activity, subtitleDatas, currentSub);

        CCDialog ccDialog = CCDialog.newInstance(ccAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSUB(which);

                dialog.dismiss();
            }
        });
        ccDialog.show(getFragmentManager(), "cc_dialog");

    }

    /**
     * When the view is rebuilt, redraws from the movieDetail already parsed instead of requesting
     * the details again.
     */
    @Override
    protected void onRecreateView() {
        super.onRecreateView();
        renderData();
    }

    /**
     * Three cases: a series (getIsSerie 1) gets the episode menu, with a season picker when
     * getTotalSeason is above 0 or else a flat episode grid; a non-series with seasons gets a
     * season grid whose items play a whole season id; any other title gets no picker. Then it
     * fills the artwork, title, credits, tags and related titles.
     */
    @Override
    public void renderData() {
        if (movieDetail.getIsSerie() == 1) {

            setHaveEpisode(true);
            activity.setShowEpisodeButton(true);
            llEpisode.setVisibility(View.VISIBLE);
            // Number search: the typed text is an episode number, not a grid position, and the
            // adapter maps it to a VOD id and a position. Non-numeric text makes parseInt throw,
            // which is caught and returns false.
            etEpisodeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean ret = false;
                    try {
                        int episode = Integer.parseInt(etEpisodeSearch.getText().toString());
                        // Only the GO action acts; any other action returns false so the editor
                        // keeps its default handling.
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            String id = episodeAdapter.getVODID(episode);
                            currentPlayingEpisodeID = episodeAdapter.getVODID(episode);
                            currentPlayingEpisode = episodeAdapter.indexOf(episode);
                            episodeAdapter.setSelected(episode);
                            episodeAdapter.notifyDataSetChanged();
                            // A number the adapter does not know gives a null id; a toast names
                            // the number and the event still counts as handled.
                            if (id != null) {
                                Utilities.hideKeyboard(activity);
                                requestLinkPlay(id, 1);
                                activity.getLeftMenu().showContent();
                                etEpisodeSearch.setText("");
                                ret = true;
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.episode_not_found) + episode, Toast.LENGTH_SHORT).show();
                                ret = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ret;
                }
            });
            // Series with seasons: a season tap only switches which season's episodes are listed,
            // it starts no playback.
            if (movieDetail.getTotalSeason() > 0) {
                seasonGrid.setVisibility(View.VISIBLE);
                haveSeason = true;
                seasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        currentSelectedSeason = position;
                        loadEpisode(movieDetail.getSeason().get(position).getEpisode());
                    }
                });
                SeasonAdapter seasonAdapter = new SeasonAdapter(activity, movieDetail.getSeason());
                seasonGrid.setAdapter(seasonAdapter);
                int select = -1;
                // Same highlight rule as loadEpisode: the playing episode is marked only if the
                // shown season is the one playing.
                if (currentPlayingSeason == currentSelectedSeason) {
                    select = movieDetail.getSeason().get(currentPlayingSeason).getEpisode().get(currentPlayingEpisode).getEpisodeIndex();
                }
                episodeAdapter = new EpisodeAdapter(activity, movieDetail.getSeason().get(currentSelectedSeason).getEpisode(), select);

                String label = activity.getString(R.string.episode_title_label);

                label = label + " " + getString(R.string.season_label) + movieDetail.getSeason().get(currentSelectedSeason).getSeasonIndex();
                tvLabel.setText(label);
                episodeGrid.setAdapter(episodeAdapter);
                // An episode tap plays from the shown season, so the shown season becomes the
                // playing one; currentPlayingEpisode is the grid position, which the link callback
                // and sendLogPlay use to index that season's episode list.
                episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        currentPlayingEpisodeID = episodeAdapter.getEpisode(position).getVODID();
                        requestLinkPlay(episodeAdapter.getEpisode(position).getVODID());
                        currentPlayingSeason = currentSelectedSeason;

                        episodeAdapter.setSelected(episodeAdapter.getEpisode(position).getEpisodeIndex());
                        episodeAdapter.notifyDataSetChanged();
                        // Closes the menu only when the secondary menu, which holds the grids, is
                        // open.
                        if (activity.getLeftMenu().isSecondaryMenuShowing())
                            activity.getLeftMenu().showContent();
                        currentPlayingEpisode = position;
                    }
                });
            } else if (movieDetail.getEpisode().size() > 0) {
                episodeGrid.setVisibility(View.VISIBLE);
                episodeAdapter = new EpisodeAdapter(activity, movieDetail.getEpisode(), movieDetail.getEpisode().get(currentPlayingEpisode).getEpisodeIndex());
                episodeGrid.setAdapter(episodeAdapter);
                episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        requestLinkPlay(episodeAdapter.getEpisode(position).getVODID());
                        currentPlayingSeason = currentSelectedSeason;
                        episodeAdapter.setSelected(episodeAdapter.getEpisode(position).getEpisodeIndex());
                        episodeAdapter.notifyDataSetChanged();
                        if (activity.getLeftMenu().isMenuShowing())
                            activity.getLeftMenu().showContent();
                        currentPlayingEpisode = position;
                    }
                });
            } else {
                episodeGrid.setVisibility(View.GONE);
            }
        } else if (movieDetail.getTotalSeason() > 0) {
            setHaveEpisode(true);
            activity.setShowEpisodeButton(true);
            haveSeason = true;
            //season
            seasonGrid.setVisibility(View.VISIBLE);
            seasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only currentPlayingSeason changes; because getIsSerie is not 1, the link
                    // callback builds a season-only title for this case.
                    requestLinkPlay(movieDetail.getSeason().get(position).getSeasonID());
                    currentPlayingSeason = position;
                    activity.getLeftMenu().showContent();
                }
            });
            SeasonAdapter seasonAdapter = new SeasonAdapter(activity, movieDetail.getSeason());
            seasonGrid.setAdapter(seasonAdapter);
        }
        // The backdrop goes onto the player's cover image; linkPlayCallback hides that cover when
        // a link request starts for local playback.
        ImageLoader.getInstance().displayImage(movieDetail.getBackdrop(), playerView.getIvCover());

        TextView tvActor = (TextView) rootView.findViewById(R.id.tv_actor);
        TextView tvCountry = (TextView) rootView.findViewById(R.id.tv_country);
        TextView tvDirector = (TextView) rootView.findViewById(R.id.tv_director);
        tvTitle.setText(movieDetail.getKnownAs());
        // Tapping the title flips the description between three lines and full height.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDescription();
            }
        });

        // Label and value are joined and parsed with Html.fromHtml, so markup in the labels and in
        // the values is rendered.
        String strActor = activity.getString(R.string.actor_label) + movieDetail.getCast();
        String strCountry = activity.getString(R.string.country_label) + movieDetail.getCountry();
        String strDirector = activity.getString(R.string.director_label) + movieDetail.getDirector();
        tvActor.setText(Html.fromHtml(strActor));
        tvDirector.setText(Html.fromHtml(strDirector));
        tvCountry.setText(Html.fromHtml(strCountry));
        tvDescription.setText(movieDetail.getPlotVI());



        //relative
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.horizontal_list_item);
        // Tag row: only tags whose type id trims to "4" become links. A label view is added first,
        // and if no tag matches, the whole row is hidden.
        if (movieDetail.getTag() != null && movieDetail.getTag().size() > 0) {
            // Clears views from an earlier render so that a rebuilt view does not repeat its tags.
            if (flowLayout != null) {
                flowLayout.removeAllViews();
            }
            TextView title = new TextView(activity);
            title.setText(Html.fromHtml(activity.getString(R.string.tag)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_description));
            flowLayout.addView(title);
            int count = 0;
            for (int i = 0; i < movieDetail.getTag().size(); i++) {
                final MovieDetail.TagEntity item = movieDetail.getTag().get(i);
                if (movieDetail.getTag().get(i).getTagTypeID().trim().equals("4")) {
                    TextView tv = new TextView(activity);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_description));
                    // Underlined tag name; the text color is then set from the red color resource.
                    tv.setText(Html.fromHtml("<u color='blue'>" + item.getTagName().trim() + "</u>"));
                    tv.setPadding(0, 0, 15, 0);
                    tv.setTextColor(getResources().getColor(R.color.red));

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the listing for this tag, passing its id and name; the
                            // fragment tag joins a fixed prefix with the tag id.
                            PartnerFragmentSub partnerFragment = PartnerFragmentSub.newInstance(item.getTagID(), item.getTagName());
                            partnerFragment.setTitle(item.getTagName());
                            activity.replaceBackgroundFragment(partnerFragment, "movie_player_fragment" + item.getTagID(), true);
                        }
                    });
                    flowLayout.addView(tv);
                    count++;
                }
            }
            if (count == 0) {
                flowLayout.setVisibility(View.GONE);
            }
        }
        // Each related title opens a new instance of this fragment for its movie id. With no
        // related titles, the section and its label are hidden and the description is expanded if
        // it is collapsed.
        if (movieDetail.getRelative().size() > 0) {
            RelativeRibbonAdapter adapter = new RelativeRibbonAdapter(activity, movieDetail.getRelative(), new RelativeRibbonAdapter.OnItemClick() {
                @Override
                public void onItemClick(MovieDetail.RelativeEntity item) {
                    MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(item.getMovieID());
                    activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + item.getMovieID(), true);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            View relativeLabel = rootView.findViewById(R.id.card_view1);
            relativeLabel.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (!isExpand) {
                toggleDescription();
            }
        }
    }

    /**
     * Collapsed: three lines with an end ellipsis, the expand icon on the title and llDescription
     * hidden. Expanded: up to 100 lines, the collapse icon and llDescription shown. The icon
     * bounds are set to the drawable's intrinsic size before it is placed at the title's right.
     */
    private void toggleDescription() {
        if (isExpand) {
            tvDescription.setMaxLines(3);
            tvDescription.setEllipsize(TextUtils.TruncateAt.END);

            Drawable image = ContextCompat.getDrawable(activity, R.drawable.ic_expand);
            assert image != null;
            int h = image.getIntrinsicHeight();
            int w = image.getIntrinsicWidth();
            image.setBounds(0, 0, w, h);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
            llDescription.setVisibility(View.GONE);
            isExpand = false;
        } else {
            tvDescription.setMaxLines(100);
            Drawable image = ContextCompat.getDrawable(activity, R.drawable.ic_collapse);
            assert image != null;
            int h = image.getIntrinsicHeight();
            int w = image.getIntrinsicWidth();
            image.setBounds(0, 0, w, h);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
            llDescription.setVisibility(View.VISIBLE);
            isExpand = true;
        }
    }


    /**
     * Sends the link request for a movie, episode or season id; a null id does nothing. The old
     * player is released and the loading view shown before sending. The reply goes to
     * linkPlayCallback rather than to this fragment, with caching passed as true. The access token
     * and user id come from the stored user profile, and, as in requestAPI, the sign is added
     * after every other param.
     */
    @Override
    public void getLinkPlay(String movieId) {
        if (movieId != null) {
            super.getLinkPlay(movieId);
            playerView.releasePlayer();
            playerView.getPlayerLoading().setVisibility(View.VISIBLE);

            requestBundle = new Bundle();
            requestBundle.putInt("request_method", ApiService.METHOD_GET);
            requestBundle.putString("request_url", "https://rest.service.example/movie");
            HashMap<String, String> linkPlayParams = new HashMap<>();
            linkPlayParams.put("vodid", movieId);
            linkPlayParams.put("act", "getlinkplay");
            linkPlayParams.put("platformid", "3");
            linkPlayParams.put("accesstoken", Utilities.getUserProfile().getAccessTokenKey());

            linkPlayParams.put("ip", Utilities.getIpAddress(activity));
            linkPlayParams.put("userid", Utilities.getUserProfile().getUserID());
            linkPlayParams.put("sign", RequestUtils.getSign(linkPlayParams));
            requestBundle.putSerializable("request_params", linkPlayParams);
            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, linkPlayCallback, true));
        }
    }

    /**
     * PLAY picks a default item: a series starts its default episode, a film with seasons its
     * default season, and any other title its movie id. EPISODE opens the menu only once
     * renderData or loadEpisode has made an episode adapter.
     */
    @Override
    public void onButtonClick(VideoControllerView.ControlButton button) {
        switch (button) {
            case PLAY:
                if (movieDetail.getIsSerie() == 1) {
                    this.requestLinkPlay(movieDetail.getDefaultEpisode().getVODID(),1);
                } else {
                    if (!haveSeason) {
                        requestLinkPlay(movieDetail.getMovieID(),1);
                    } else {
                        requestLinkPlay(movieDetail.getDefaultSeason().getSeasonID(),1);
                    }
                }
                break;
            case FULL_SCREEN:
                toggleFullScreen();
                break;
            case EPISODE:
                if (episodeAdapter != null)
                    activity.getLeftMenu().showSecondaryMenu();
                break;
            case CC:
                showSubDialog();
                break;
        }
    }

    /**
     * Closes the side menu and stops the subtitle loop before the base teardown, so mUpdate is not
     * run again after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (activity.getLeftMenu().isMenuShowing())
            activity.getLeftMenu().showContent();
        try {
            handler.removeCallbacks(mUpdate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The grids and the search box live in the activity's menu, not in this fragment's layout, so
     * they outlive the view; detaching their adapters and listeners stops them calling into this
     * fragment. This is done only when isLoaded is set.
     */
    @Override
    public void onDestroyView() {
        if (isLoaded) {
            seasonGrid.setAdapter(null);
            seasonGrid.setOnItemClickListener(null);
            episodeGrid.setAdapter(null);
            episodeGrid.setOnItemClickListener(null);
            etEpisodeSearch.setOnEditorActionListener(null);
        }
        super.onDestroyView();
    }

    /**
     * The season action item opens the secondary menu; any other id returns false so the caller
     * can handle it.
     */
    @Override
    public boolean onActionItemClick(int id) {
        switch (id) {
            case R.id.iv_season:
                activity.getLeftMenu().showSecondaryMenu();
                return true;

        }
        return false;
    }

    /**
     * Inflates the layout and looks up its views; the season grid, episode grid, search box,
     * episode panel and label come from the activity's secondary menu view. Orientation starts as
     * portrait, so the first landscape configuration passed to changeLayout moves the details
     * beside the player. Caching is turned on for the detail request.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        oldOrientation = Configuration.ORIENTATION_PORTRAIT;
        rootView = (RelativeLayout) inflater.inflate(R.layout.movie_player_fragment, container, false);
        ObservableScrollView osv = (ObservableScrollView) rootView.findViewById(R.id.sv_detail);
        activity.getFab().attachToScrollView(osv);
        cache = true;
        playerView = (PlayerView) rootView.findViewById(R.id.player_view);
        playerView.setCallback(this);

        llVertical = (LinearLayout) rootView.findViewById(R.id.ll_vertical);
        llDetail = (LinearLayout) rootView.findViewById(R.id.ll_detail);
        tvDescription = (TextView) rootView.findViewById(R.id.tv_description);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        llDescription = rootView.findViewById(R.id.ll_description);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.flowLayout);
        View menuView = activity.getLeftMenu().getSecondaryMenu();
        seasonGrid = (GridView) menuView.findViewById(R.id.gv_season);
        episodeGrid = (GridView) menuView.findViewById(R.id.gv_episode);
        etEpisodeSearch = (EditText) menuView.findViewById(R.id.et_episode);

        //set width Grid episode
        episodeGrid.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.episode_item));
        //enter number xong search
        llEpisode = menuView.findViewById(R.id.ll_episode);
        tvLabel = (TextView) menuView.findViewById(R.id.tv_label);
        loadActionBar = true;
        return rootView;
    }

    /**
     * Acts only on a tablet, outside fullscreen, and when the orientation changed. Landscape: the
     * player narrows to player_width with left and bottom margins, llDetail moves from the
     * vertical column into the root, right of the player and above the scroll view, and the
     * description is expanded. Portrait: llDetail goes back as the column's first child and the
     * player takes the full width.
     */
    @Override
    protected void changeLayout(Configuration newConfig) {
        if (Utilities.isTablet(getActivity()) && !fullscreen && oldOrientation != newConfig.orientation) {
            oldOrientation = newConfig.orientation;
            if (oldOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                playerParams.width = getResources().getDimensionPixelSize(R.dimen.player_width);
                playerParams.setMargins(Utilities.dpToPixel(activity, 10), 0, 0, Utilities.dpToPixel(activity, 10));

                // A view can have only one parent, so llDetail is removed from the column before
                // it is added to the root, and the reverse happens in portrait.
                llVertical.removeView(llDetail);
                RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                detailParams.addRule(RelativeLayout.RIGHT_OF, R.id.player_view);
                detailParams.addRule(RelativeLayout.ABOVE, R.id.sv_detail);
                rootView.addView(llDetail, detailParams);
                tvDescription.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                if (!isExpand) {
                    toggleDescription();
                }

            } else {
                rootView.removeView(llDetail);
                llVertical.addView(llDetail, 0);

                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                playerParams.setMargins(0, 0, 0, Utilities.dpToPixel(activity, 10));
                tvDescription.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Runnable is used to display the correct subtitle at the correct time in
     * the video
     */
    private Runnable mUpdate = new Runnable() {
        // Looks up the cue for the player's current position in the chosen track and shows its
        // text, or clears the line when the key is 0 or below. Any exception, e.g. from a null
        // subtitle list or player, is swallowed so that the loop keeps running; it reposts itself
        // every 300 ms.
        @Override
        public void run() {
            try {
                int cueKey = subtitleDatas.get(currentSub).getKeyOnTime((int) playerView.getPlayer().getCurrentPosition());
                if (cueKey > 0) {
                    String textSub = subtitleDatas.get(currentSub).getTitle(cueKey).mTitle;
                    playerView.onText(textSub);
                } else {
                    playerView.onText("");
                }
            } catch (Exception e) {

            }
            handler.postDelayed(this, 300);
        }
    };

    /**
     * Base playback first, then the remembered subtitle track; errors from showSUB, e.g.
     * currentSub past the end of a shorter list from a new link, are ignored so playback still
     * starts.
     */
    @Override
    public void play() {
        super.play();
        try {

            showSUB(currentSub);
        } catch (Exception ex) {
        }
    }

    /**
     * Records the chosen track, then either downloads that track's file and starts mUpdate once it
     * is parsed, or, for a null list or an entry with an empty link such as "Off", posts mUpdate
     * at once.
     */
    protected void showSUB(final int position) {
        currentSub = position;
        if (subtitleDatas != null && !subtitleDatas.get(position).getLinkSub().equals("")) {
            Bundle subBundle = new Bundle();
            subBundle.putInt("request_method", ApiService.METHOD_GET);
            subBundle.putString("request_url", subtitleDatas.get(position).getLinkSub());
            subBundle.putSerializable("request_params", new HashMap<String, String>());
            // The callback captures position, so the reply fills the track that was asked for even
            // if currentSub has changed in the meantime.
            futures.add(FlixApplication.getApiService().requestAPIData(subBundle, new ApiService.ServiceCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        // If parsing throws, the exception is printed and mUpdate is not posted.
                        subtitleDatas.get(position).LoadDataSub(result);
                        if (subtitleDatas != null && subtitleDatas.size() > 0) {
                            handler.post(mUpdate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, final String msg) {
                    // A failed download shows a fixed toast on the UI thread; the service's
                    // message is not shown.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, activity.getString(R.string.load_subtitle_failed), Toast.LENGTH_LONG).show();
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
        } else {
            handler.post(mUpdate);
        }
    }

    /**
     * Stops the subtitle loop; play() starts it again through showSUB.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(mUpdate);
    }

    /**
     * A negative position asks for the default item: for a series, the playing season's list is
     * shown again and its default episode is requested and highlighted; otherwise the default
     * season or the movie id is requested. A position of 0 or more indexes the playing season's
     * episodes, or the flat list when there are no seasons.
     */
    @Override
    public void onRequestLinkPlay(int position) {
        if (position < 0) {
            if (movieDetail.getIsSerie() == 1) {
                if (haveSeason) {
                    // The picker may be showing another season, so it is reset to the playing one
                    // before the list is rebuilt and indexed.
                    currentSelectedSeason = currentPlayingSeason;
                    loadEpisode(movieDetail.getSeason().get(currentPlayingSeason).getEpisode());
                }
                requestLinkPlay(movieDetail.getDefaultEpisode().getVODID());
                episodeAdapter.setSelected(movieDetail.getDefaultEpisode().getEpisodeIndex());
                currentPlayingEpisode = 0;
                episodeAdapter.notifyDataSetChanged();
            } else {
                if (haveSeason) {
                    requestLinkPlay(movieDetail.getDefaultSeason().getSeasonID());
                } else {
                    requestLinkPlay(id);
                }
            }
        } else {
            if (haveSeason) {
                currentSelectedSeason = currentPlayingSeason;
                loadEpisode(movieDetail.getSeason().get(currentPlayingSeason).getEpisode());
                requestLinkPlay(movieDetail.getSeason().get(currentPlayingSeason).getEpisode().get(position).getVODID());
                episodeAdapter.setSelected(movieDetail.getSeason().get(currentPlayingSeason).getEpisode().get(position).getEpisodeIndex());
            } else {
                requestLinkPlay(movieDetail.getEpisode().get(position).getVODID());
                episodeAdapter.setSelected(movieDetail.getEpisode().get(position).getEpisodeIndex());
            }
            episodeAdapter.notifyDataSetChanged();
        }
        // The stored position is the one passed in, or 0 for the default (negative) request, as
        // the series branch sets it: the link callback indexes the episode list with it.
        currentPlayingEpisode = Math.max(position, 0);
        // playerData exists only after a link reply; it is then given the new position.
        if (playerData != null) {
            playerData.setCurrentPosition(currentPlayingEpisode);
        }
    }

    /**
     * On a tablet the player is resized here; on other devices the base behaviour runs. Entering
     * fullscreen: full-size player, with the FAB, action bar and system UI hidden. Leaving:
     * portrait restores full width at player_height with a bottom margin, landscape the
     * side-by-side size, and the bars come back. Either way the controller is told the final
     * state.
     */
    @Override
    protected void toggleFullScreen() {
        if (Utilities.isTablet(activity)) {
            if (!fullscreen) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(params);
                activity.getFab().hide();
                activity.showActionBar(false);
                Utilities.hideSystemUI(activity);
                fullscreen = true;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.player_height));
                    params.setMargins(0, 0, 0, Utilities.dpToPixel(activity, 10));
                    playerView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    playerParams.width = getResources().getDimensionPixelSize(R.dimen.player_width);
                    playerParams.height = getResources().getDimensionPixelSize(R.dimen.player_height);
                    playerParams.setMargins(Utilities.dpToPixel(activity, 10), 0, 0, Utilities.dpToPixel(activity, 10));
                }

                activity.showActionBar(true);
                activity.getFab().show();
                Utilities.showSystemUI(activity);
                fullscreen = false;
                // fullscreen is cleared first because changeLayout does nothing while it is true;
                // it also does nothing unless the orientation differs from oldOrientation.
                changeLayout(getResources().getConfiguration());
            }


        } else {
            super.toggleFullScreen();
        }
        playerView.getControllerView().doFullScreen(fullscreen);
    }
    /**
     * Posts a play record for the movie; with seasons it adds the playing season id and the
     * episode VOD id at currentPlayingEpisode, with a flat list only the episode id. The id in the
     * reply is saved with Utilities.saveIDLog. Any exception while building or sending, including
     * an index error, is caught and printed.
     */
    private void sendLogPlay() {
        try {
            Bundle subBundle = new Bundle();
            subBundle.putInt("request_method", ApiService.METHOD_POST);
            subBundle.putString("request_url", "http://statistic.service.example/hist");
            HashMap<String, String> linkPlayParams = new HashMap<>();
            linkPlayParams.put("movieId", id);
            linkPlayParams.put("platform", "3");

            linkPlayParams.put("userId", Utilities.getUserProfile().getUserID());
            linkPlayParams.put("source", "1");


            if(movieDetail.getSeason().size() > 0 )
            {
                String seasonId = movieDetail.getSeason().get(currentPlayingSeason).getSeasonID();
                String episodeId = movieDetail.getSeason().get(currentPlayingSeason).getEpisode().get(currentPlayingEpisode).getVODID();
                linkPlayParams.put("seasonId", seasonId);
                linkPlayParams.put("episodeId", episodeId);
            }
            else if(movieDetail.getEpisode().size() > 0 )
            {
             String episodeId = movieDetail.getEpisode().get(currentPlayingEpisode).getVODID();
                linkPlayParams.put("episodeId", episodeId);
            }
            Log.e("paramtest",linkPlayParams.toString());
            subBundle.putSerializable("request_params",linkPlayParams);
            futures.add(FlixApplication.getApiService().requestAPILog(subBundle, new ApiService.ServiceCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("sendlogplay",result);
                    try {
                        LogData data = gson.fromJson(result, LogData.class);
                        Utilities.saveIDLog(getActivity(),data.getR().get_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e("sendlogplay",msg);
                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onPostExecute() {

                }
            },false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the link reply. Parsing and the subtitle list run on whatever thread the service
     * calls back on; the player setup runs on the UI thread and is skipped once the fragment is
     * destroyed.
     */
    private ApiService.ServiceCallback linkPlayCallback = new ApiService.ServiceCallback() {
        // The cover is hidden at request start only when playback is local, not when casting.
        @Override
        public void onPreExecute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.location == MainActivity.PlaybackLocation.LOCAL) {
                        playerView.getCoverView().setVisibility(View.GONE);
                    }
                }
            });
        }


        @Override
        public void onSuccess(String result) {

            try {

                // A fresh list for each reply, so tracks from the previous link are dropped; if
                // the reply has no subtitles it stays empty and no "Off" entry is added.
                subtitleDatas = new ArrayList<>();
                final List<MediaTrack> mediaTracks = new ArrayList<>();
                final LinkPlay linkPlay = gson.fromJson(result, LinkPlay.class);

                if (linkPlay.getSubtitles() != null) {
                    for (LinkPlay.SubtitlesEntity subtitleExt : linkPlay.getSubtitles()) {
                        final TitleData titleData = new TitleData();
                        titleData.setLanguage(subtitleExt.getLabel());
                        titleData.setLinkSub(subtitleExt.getSource());
                        subtitleDatas.add(titleData);
                        // The cast tracks mirror subtitleDatas in order but leave out the trailing
                        // "Off" entry. Their ids count from 1, one for each track.
                        MediaTrack mediaTrack = new MediaTrack.Builder(
                                mediaTracks.size() + 1, MediaTrack.TYPE_TEXT)
                                .setName(titleData.getLanguage())
                                .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                                .setContentId(titleData.getLinkSub())
                                .build();
                        mediaTracks.add(mediaTrack);
                    }

                    // The "Off" entry's empty link makes showSUB skip the download.
                    TitleData titleData = new TitleData();
                    titleData.setLanguage("Off");
                    titleData.setLinkSub("");
                    subtitleDatas.add(titleData);
                }
                // Set before the UI task, which passes it to PlayerData.
                contentUri = Uri.parse(linkPlay.getLinkPlay());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Title example: a series with seasons, season index 2 and episode index
                        // 5, gives knownAs + " - " + season label + "2 " + episode label + " 5",
                        // and numberEpisode is that season's total episode count. Without seasons
                        // the flat list size is used.
                        if (!isDestroy) {
                            boolean haveSub = subtitleDatas.size() > 0;
                            boolean haveEpisode = movieDetail.getIsSerie() == 1;
                            String title = movieDetail.getKnownAs();
                            int numberEpisode = 0;
                            if (haveSeason) {
                                MovieDetail.SeasonEntity currentSeason = movieDetail.getSeason().get(currentPlayingSeason);
                                if (haveEpisode) {
                                    title = title + " - " + getResources().getString(R.string.season_label) + currentSeason.getSeasonIndex() + " " + getResources().getString(R.string.episode) + " " + currentSeason.getEpisode().get(currentPlayingEpisode).getEpisodeIndex();
                                    numberEpisode = currentSeason.getTotalEpisode();
                                } else {
                                    title = title + " - " + getResources().getString(R.string.season_label) + currentSeason.getSeasonIndex();
                                }
                            } else if (haveEpisode) {
                                title = title + " - " + getResources().getString(R.string.episode) + " " + movieDetail.getEpisode().get(currentPlayingEpisode).getEpisodeIndex();
                                numberEpisode = movieDetail.getEpisode().size();
                            } else {
                                // A single film marks no episode with -1, which goes into
                                // PlayerData as the current position.
                                currentPlayingEpisode = -1;
                            }
                             String seasonid = "";
                             String epiid = "";
                             // With episodes or seasons, PlayerData also gets the episode and
                             // season ids, looked up the same way sendLogPlay looks them up;
                             // otherwise the shorter constructor is used.
                             if(movieDetail.getEpisode() != null && movieDetail.getEpisode().size() > 0 ||
                                    movieDetail.getSeason() != null && movieDetail.getSeason().size() > 0
                                    )
                             {

                                 if(movieDetail.getSeason().size() > 0 )
                                 {

                                      seasonid = movieDetail.getSeason().get(currentPlayingSeason).getSeasonID();
                                       epiid = movieDetail.getSeason().get(currentPlayingSeason).getEpisode().get(currentPlayingEpisode).getVODID();

                                 }
                                 else if(movieDetail.getEpisode().size() > 0 )
                                 {
                                     epiid = movieDetail.getEpisode().get(currentPlayingEpisode).getVODID();
                                 }

                                 playerData = new PlayerData(title, haveSub, false, haveEpisode, numberEpisode, movieDetail.getMovieID(), contentUri,currentPlayingEpisode,false, movieDetail.getLogo(),"1",epiid,seasonid);

                             }
                             else {
                                 playerData = new PlayerData(title, haveSub, false, haveEpisode, numberEpisode, movieDetail.getMovieID(), contentUri,currentPlayingEpisode,false, movieDetail.getLogo(),"1");
                             }



                            try {
                                // Builds the cast media info from the stream link and the subtitle
                                // tracks; a failure here is printed and local playback goes on.
                                activity.selectedMedia = CastUtilities.buildMediaInfo(movieDetail.getMovieID(), title, movieDetail.getPlotVI(), "mStream", linkPlay.getLinkPlay(), movieDetail.getBackdrop(), movieDetail.getBackdrop(), mediaTracks, MediaInfo.STREAM_TYPE_BUFFERED);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Order matters: player data first, then play(), which also resumes
                            // subtitles, then the play log, which reads the same season and
                            // episode indexes.
                            playerView.setData(playerData);
                            play();
                            sendLogPlay();

                        }
                    }
                });





            } catch (Exception e) {
                // An unreadable link ends the load as a server error does.
                Log.i("datares", String.valueOf(e.getMessage()));
                onError(0, null);
            }
        }

        // Shows the server message if there is one, resets the saved player position to 0 and
        // stops the spinner.
        @Override
        public void onError(int code, final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg != null) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                    playerView.savePlayerPosition(0L);
                    playerView.getPlayerLoading().showProgressBar(false);
                }
            });
        }

        // A network failure keeps the loading view but replaces its text with the network error
        // message and stops the spinner.
        @Override
        public void onNetworkError() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
