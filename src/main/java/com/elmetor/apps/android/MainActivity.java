/*
 * Swaps every screen into one content frame and routes shared UI events to it. Menu taps,
 * submitted searches, suggestion taps and alarm intents all end in replaceBackgroundFragment,
 * which can record back-stack entries. A back-stack listener then refreshes the action bar from
 * the MFragment now shown. Screens register Callback objects so they see action-bar clicks and
 * back presses before the activity's own handling. Favourites and alarms live in Utilities'
 * persistent data and are saved on every change. Search keywords are kept in their own preferences
 * file.
 */
package com.elmetor.apps.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetor.apps.android.adapters.AlarmAdapter;
import com.elmetor.apps.android.adapters.menu.SlideMenuAdapter;
import com.elmetor.apps.android.adapters.search.SuggestionAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipFragmentSub;
import com.elmetor.apps.android.fragments.clips.ClipHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipHomeHorizontalFragmentSub;
import com.elmetor.apps.android.fragments.livetv.TVHomeFragment;
import com.elmetor.apps.android.fragments.livetv.TVPlayerFragment;
import com.elmetor.apps.android.fragments.login.LoginFragment1;
import com.elmetor.apps.android.fragments.movie.MovieHomeFragment;
import com.elmetor.apps.android.fragments.movie.MovieHomeFragmentSub;
import com.elmetor.apps.android.fragments.partner.PartnerDetailsFragmentSub;
import com.elmetor.apps.android.fragments.recent.RecentFragment;
import com.elmetor.apps.android.fragments.search.SearchFragment;
import com.elmetor.apps.android.fragments.search.SearchFragmentSub;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.elmetor.apps.android.models.ui.SlideMenuItem;
import com.elmetor.apps.android.services.AlarmService;
import com.elmetor.apps.android.tutorial.ScreenSlideActivity;
import com.elmetor.apps.android.ui.DrawerIndicatorDrawable;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Hosts every screen in one content container. The left menu of the sliding menu opens the
 * sections, its secondary menu is the episode panel, and the action bar holds the drawer/back
 * icon, the title, the search box and the episode button.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        SuggestionAdapter.Callback, View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Preferences file and key that hold the past keywords as one newline-separated string, newest
     * first.
     */
    private static final String PREFS_SEARCH = "search";
    private static final String KEY_KEYWORDS = "keywords";

    /**
     * Ids switched on in onItemClick; they only need to be distinct, since the order of the adds
     * in buildMenu sets the menu order.
     */
    private static final int MENU_HOME = 1;
    private static final int MENU_TV = 2;
    private static final int MENU_MOVIE = 3;
    private static final int MENU_MOVIE_TAGS = 4;
    private static final int MENU_CLIP = 5;
    private static final int MENU_CLIP_TAGS = 6;
    private static final int MENU_DISCOVER = 7;
    private static final int MENU_PARTNER = 8;
    private static final int MENU_RECENT = 9;
    private static final int MENU_ALARM = 10;
    private static final int MENU_LOGIN = 11;
    private static final int MENU_TUTORIAL = 12;

    public enum PlaybackState {
        IDLE, PLAYING, PAUSED
    }

    public enum PlaybackLocation {
        LOCAL, REMOTE
    }

    /**
     * Screens register for action-item clicks and back presses. Returning true consumes them.
     */
    public interface Callback {
        boolean onActionItemClick(int id);

        boolean onSystemBackPressed();
    }

    /**
     * Public fields shared with the hosted screens; within this class only castManager is
     * assigned, in onCreate.
     */
    public VideoCastManager castManager;
    public MediaInfo selectedMedia;
    public MediaInfo remoteMediaInformation;
    public PlaybackLocation location = PlaybackLocation.LOCAL;

    private SlidingMenu leftMenu;
    private FloatingActionButton fab;
    private TextView tvTitle;
    private ImageView ivSeason;
    private AutoCompleteTextView etSearch;
    private DrawerIndicatorDrawable drawerIndicator;
    /**
     * Copy of the shown screen's isCanBack, set in loadActionBar; it decides whether the home icon
     * goes back or toggles the menu.
     */
    private boolean canBack;
    /**
     * Registered screens, asked in registration order; onClick and onBackPressed loop over a copy
     * so a callback may unregister itself during the loop without a
     * ConcurrentModificationException.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    /**
     * Backing list of menuAdapter; buildMenu clears and refills it in place so the adapter keeps
     * the same list object.
     */
    private final List<SlideMenuItem> menuItems = new ArrayList<>();
    private SlideMenuAdapter menuAdapter;
    /**
     * Backing list of the suggestion adapter with the newest keyword at index 0; rememberKeyword
     * reorders it in place.
     */
    private final List<String> keywords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        castManager = VideoCastManager.getInstance();
        super.onCreate(savedInstanceState);

        // The content container is the sliding menu's first child, then come its two menus.
        LayoutInflater inflater = getLayoutInflater();
        leftMenu = new SlidingMenu(this);
        leftMenu.addView(inflater.inflate(R.layout.activity_main, leftMenu, false));
        ListView menuList = (ListView) inflater.inflate(R.layout.main_slide_menu, leftMenu, false);
        leftMenu.setMenu(menuList);
        leftMenu.setSecondaryMenu(inflater.inflate(R.layout.main_episode_panel, leftMenu, false));
        setContentView(leftMenu);

        // The fab is found only after setContentView, because activity_main is reachable from the
        // window only once the sliding menu holding it is the content view.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);

        menuAdapter = new SlideMenuAdapter(this, R.layout.menu_item, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(this);
        // buildMenu must come after the adapter exists, because it ends by calling
        // menuAdapter.notifyDataSetChanged.
        buildMenu();

        // Must run before any back-stack change, since loadActionBar writes to tvTitle,
        // drawerIndicator and ivSeason, which are set up here.
        initActionBar();
        // Screens that do not load the action bar themselves still get their title and icon
        // when they are pushed or popped back to.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Read after the stack has changed, so this is the screen now on top; a screen
                // popped back to gets its own title, icon and episode button again.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (shown instanceof MFragment) {
                    loadActionBar((MFragment) shown);
                }
            }
        });

        // On recreation the fragment manager restores the screens itself and the launching intent
        // was already handled, so both steps run only on a first start.
        if (savedInstanceState == null) {
            // The root screen is not on the back stack, so back pressed on it leaves the activity.
            replaceBackgroundFragment(new MainHomeFragment(), "main_home_fragment", false);
            // Handled after the root is added; both run at once on the UI thread, so an alarm's
            // player lands on top of home and back returns there.
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An alarm's notification opens its channel.
     */
    private void handleIntent(Intent intent) {
        // A null intent or any other action leaves the current screen in place.
        if (intent != null && AlarmService.ALARM_KEY.equals(intent.getAction())) {
            String id = intent.getStringExtra(AlarmService.CHANNEL_ID);
            String title = intent.getStringExtra(AlarmService.TITLE);
            TVPlayerFragment fragment = TVPlayerFragment.newInstance(id, title, intent.getStringExtra(AlarmService.IMAGE));
            fragment.setTitle(title);
            // The channel id is part of the tag, so each channel's player gets its own tag and
            // back-stack name.
            replaceBackgroundFragment(fragment, "tv_player_fragment" + id, true);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Inflated with the bar's themed context so its views take the action bar's theme; no
        // parent is given because setCustomView attaches the view.
        View bar = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.main_action_bar, null);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the custom view is shown, in place of the default title, home icon and logo.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        tvTitle = (TextView) bar.findViewById(R.id.tv_bar_title);
        tvTitle.setText(R.string.app_name);
        ImageView ivHome = (ImageView) bar.findViewById(R.id.iv_home);
        drawerIndicator = new DrawerIndicatorDrawable(getResources());
        ivHome.setImageDrawable(drawerIndicator);
        ivHome.setOnClickListener(this);
        bar.findViewById(R.id.iv_search).setOnClickListener(this);
        ivSeason = (ImageView) bar.findViewById(R.id.iv_season);
        ivSeason.setOnClickListener(this);

        // Keywords searched before, newest first. The adapter filters this same list.
        String saved = getSharedPreferences(PREFS_SEARCH, Context.MODE_PRIVATE).getString(KEY_KEYWORDS, "");
        if (!saved.isEmpty()) {
            // Example: the stored string "b\na" becomes [b, a]. An empty string is skipped,
            // because split would turn it into one empty keyword.
            keywords.addAll(Arrays.asList(saved.split("\n")));
        }
        etSearch = (AutoCompleteTextView) bar.findViewById(R.id.et_search);
        // The activity is passed as the Callback, so onReuse receives the suggestions the adapter
        // hands back.
        etSearch.setAdapter(new SuggestionAdapter(this, keywords, new ArrayList<String>(), this));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and the done key submit, so keyboards showing either key work.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        // A suggestion tap opens the tabbed results; a submitted keyword opens the ribbon results.
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter rather than the keywords list, because the position counts
                // within the filtered suggestions.
                String keyword = (String) etSearch.getAdapter().getItem(position);
                rememberKeyword(keyword);
                SearchFragment fragment = SearchFragment.newInstance(0, keyword);
                fragment.setTitle(keyword);
                // Always tagged search_fragment, so repeated suggestion searches push entries that
                // share one back-stack name.
                replaceBackgroundFragment(fragment, "search_fragment", true);
            }
        });
    }

    private void submitSearch() {
        // Trimmed so surrounding spaces neither reach the search nor create near-duplicate
        // keywords; blank input does nothing.
        String keyword = etSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        rememberKeyword(keyword);
        // The drop-down and the keyboard are closed before the results screen replaces the current
        // one.
        etSearch.dismissDropDown();
        Utilities.hideKeyboard(this);
        SearchFragmentSub fragment = SearchFragmentSub.newInstance(0, keyword);
        fragment.setTitle(keyword);
        replaceBackgroundFragment(fragment, "search_fragment_sub", true);
    }

    private void rememberKeyword(String keyword) {
        // Removing first keeps each keyword once and moves a repeat to the front. Example: [a, b,
        // c] with b becomes [b, a, c].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        // The whole list is rewritten each time in the newline-joined form that initActionBar
        // splits; apply writes it in the background.
        getSharedPreferences(PREFS_SEARCH, Context.MODE_PRIVATE).edit()
                .putString(KEY_KEYWORDS, TextUtils.join("\n", keywords)).apply();
    }

    @Override
    public void onReuse(String suggestion) {
        // Fills the box without submitting; the cursor goes to the end so typing can continue.
        etSearch.setText(suggestion);
        etSearch.setSelection(suggestion.length());
    }

    /**
     * Rebuilds the slide menu; the login item is there only while logged out.
     */
    private void buildMenu() {
        // Cleared first so a rebuild after login does not duplicate entries.
        menuItems.clear();
        menuItems.add(new SlideMenuItem(MENU_HOME, R.drawable.ic_menu_home, getString(R.string.menu_home)));
        menuItems.add(new SlideMenuItem(MENU_TV, R.drawable.ic_menu_tv, getString(R.string.channel)));
        menuItems.add(new SlideMenuItem());
        menuItems.add(new SlideMenuItem(MENU_MOVIE, R.drawable.ic_menu_movie, getString(R.string.movie)));
        menuItems.add(new SlideMenuItem(MENU_MOVIE_TAGS, R.drawable.ic_menu_movie, getString(R.string.menu_movie_tags)));
        menuItems.add(new SlideMenuItem(MENU_CLIP, R.drawable.ic_menu_clip, getString(R.string.clip)));
        menuItems.add(new SlideMenuItem(MENU_CLIP_TAGS, R.drawable.ic_menu_clip, getString(R.string.menu_clip_tags)));
        menuItems.add(new SlideMenuItem(MENU_DISCOVER, R.drawable.ic_menu_clip, getString(R.string.menu_discover)));
        menuItems.add(new SlideMenuItem(MENU_PARTNER, R.drawable.ic_menu_partner, getString(R.string.menu_partner)));
        menuItems.add(new SlideMenuItem());
        menuItems.add(new SlideMenuItem(MENU_RECENT, R.drawable.ic_menu_recent, getString(R.string.menu_recent)));
        menuItems.add(new SlideMenuItem(MENU_ALARM, R.drawable.ic_menu_alarm, getString(R.string.menu_alarm)));
        // Checked on every rebuild, so login() removes the item just by calling buildMenu again.
        if (Utilities.getUserProfile() == null) {
            menuItems.add(new SlideMenuItem(MENU_LOGIN, R.drawable.ic_menu_login, getString(R.string.login)));
        }
        menuItems.add(new SlideMenuItem());
        menuItems.add(new SlideMenuItem(MENU_TUTORIAL, R.drawable.ic_menu_tutorial, getString(R.string.menu_tutorial)));
        // Needed because the list was changed in place, outside the adapter.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes menuItems directly, since the adapter shows that list in order.
        SlideMenuItem item = menuItems.get(position);
        if (item.isDivider()) {
            return;
        }
        // The menu closes before any screen change, for every non-divider item including the
        // tutorial.
        leftMenu.showContent();
        MFragment fragment = null;
        String tag = null;
        switch (item.getId()) {
            case MENU_HOME:
                // Back to the root screen.
                clearBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The root is added again, without back stack, only when something other than
                // MainHomeFragment is left in the frame.
                if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainHomeFragment)) {
                    replaceBackgroundFragment(new MainHomeFragment(), "main_home_fragment", false);
                }
                return;
            case MENU_TV:
                fragment = new TVHomeFragment();
                tag = "tv_home_fragment";
                break;
            case MENU_MOVIE:
                fragment = MovieHomeFragment.newInstance(null, null);
                tag = "movie_home_fragment";
                break;
            case MENU_MOVIE_TAGS:
                fragment = MovieHomeFragmentSub.newInstance(null);
                tag = "movie_home_fragment_sub";
                break;
            case MENU_CLIP:
                fragment = new ClipHomeFragment();
                tag = "clip_home_fragment";
                break;
            case MENU_CLIP_TAGS:
                fragment = ClipFragmentSub.newInstance(null);
                tag = "clip_fragment_sub";
                break;
            case MENU_DISCOVER:
                fragment = ClipHomeHorizontalFragmentSub.newInstance(null);
                tag = "clip_home_horizontal_fragment_sub";
                break;
            case MENU_PARTNER:
                fragment = PartnerDetailsFragmentSub.newInstance(null, null);
                tag = "partner_details_fragment_sub";
                break;
            case MENU_RECENT:
                fragment = RecentFragment.newInstance(0);
                tag = "recent_fragment";
                break;
            case MENU_ALARM:
                fragment = new AlarmFragment();
                tag = "alarm_fragment";
                break;
            case MENU_LOGIN:
                fragment = new LoginFragment1();
                tag = "login_fragment1";
                break;
            case MENU_TUTORIAL:
                // The tutorial is its own activity, so no fragment or title is set and back
                // returns to this activity.
                startActivity(new Intent(this, ScreenSlideActivity.class));
                return;
        }
        // fragment stays null for an id the switch does not handle, and then nothing is shown.
        if (fragment != null) {
            // The menu text becomes the screen title that loadActionBar shows.
            fragment.setTitle(item.getTitle());
            replaceBackgroundFragment(fragment, tag, true);
        }
    }

    /**
     * Action-item clicks go to the registered screens first; one that returns true consumes it.
     */
    @Override
    public void onClick(View v) {
        // A fab tap only focuses the search box and never reaches the registered callbacks.
        if (v == fab) {
            etSearch.requestFocus();
            return;
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            if (callback.onActionItemClick(v.getId())) {
                return;
            }
        }
        // Reached only when no callback consumed the click; other ids, such as iv_season, do
        // nothing here.
        switch (v.getId()) {
            case R.id.iv_home:
                // canBack comes from the shown screen, so the same icon goes back on pushed
                // screens and opens the menu on the root screen.
                if (canBack) {
                    onBackPressed();
                } else {
                    leftMenu.toggle();
                }
                break;
            case R.id.iv_search:
                submitSearch();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open menu covers the screen, so back closes it before the screen sees the press.
        if (leftMenu.isMenuShowing() || leftMenu.isSecondaryMenuShowing()) {
            leftMenu.showContent();
            return;
        }
        // A screen that returns true keeps the press; otherwise the fragment back stack pops, and
        // when it is empty the activity finishes.
        for (Callback callback : new ArrayList<>(callbacks)) {
            if (callback.onSystemBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    public SlidingMenu getLeftMenu() {
        return leftMenu;
    }

    /**
     * Shows the fragment in the content container. The tag is also the back-stack entry name.
     * Callers on other threads are posted to the UI thread.
     */
    public void replaceBackgroundFragment(final Fragment fragment, final String tag, final boolean addToBackStack) {
        // runOnUiThread runs the task at once when already on the UI thread, so calls from
        // onCreate keep their order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // canBack follows whether the screen goes on the back stack; loadActionBar later
                // turns it into the arrow or the drawer icon.
                if (fragment instanceof MFragment) {
                    ((MFragment) fragment).setCanBack(addToBackStack);
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace removes the screen now in the frame; when the entry is on the back
                // stack, back brings that screen back.
                transaction.replace(R.id.content_frame, fragment, tag);
                if (addToBackStack) {
                    transaction.addToBackStack(tag);
                }
                // Commits even after the activity has saved its state, at the cost that this
                // change can be lost if the activity is recreated.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Title, back arrow or drawer icon, and the episode button of the shown screen.
     */
    public void loadActionBar(MFragment fragment) {
        // A screen without a title shows the app name.
        tvTitle.setText(fragment.getTitle() != null ? fragment.getTitle() : getString(R.string.app_name));
        canBack = fragment.isCanBack();
        if (canBack) {
            drawerIndicator.setToArrow();
        } else {
            drawerIndicator.setToDrawer();
        }
        // The episode button is visible only for screens that report having episodes.
        setShowEpisodeButton(fragment.isHaveEpisode());
    }

    public void showActionBar(boolean show) {
        if (show) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    public void setShowEpisodeButton(boolean show) {
        ivSeason.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addActionItemClickListener(Callback callback) {
        // A repeated registration is ignored, so a screen is never asked twice about one event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeActionItemClickListener(Callback callback) {
        // Removing a callback that was never registered does nothing.
        callbacks.remove(callback);
    }

    public boolean isFavoriteExist(String id) {
        // Linear scan comparing stored ids with equals; an id that is not stored gives false.
        for (FavoriteItem item : Utilities.getPersistentData().getFavorites()) {
            if (item.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void addFavorite(FavoriteItem item) {
        // No duplicate check is made here, so isFavoriteExist is what tells whether an id is
        // already stored. The data is saved at once, so the favourite outlives the process.
        Utilities.getPersistentData().getFavorites().add(item);
        Utilities.savePersistentData(this);
    }

    public void removeFavorite(String id) {
        Iterator<FavoriteItem> iterator = Utilities.getPersistentData().getFavorites().iterator();
        // Removing through the iterator deletes every entry with that id without a
        // ConcurrentModificationException; the data is saved even when nothing matched.
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(id)) {
                iterator.remove();
            }
        }
        Utilities.savePersistentData(this);
    }

    /**
     * Stores the alarm under the list's monitor (AlarmService reads it on its own thread), saves,
     * and starts the service that fires it.
     */
    public void addAlarm(EventItem item) {
        List<EventItem> alarms = Utilities.getPersistentData().getAlarm();
        synchronized (alarms) {
            alarms.add(item);
        }
        Utilities.savePersistentData(this);
        // Started on every add; if the service is already running it gets another start command
        // rather than a second instance.
        startService(new Intent(this, AlarmService.class));
    }

    /**
     * Analytics event; no analytics service exists, so it is logged.
     */
    public void sendMessage(String category, String action, String label, String id) {
        Log.d(TAG, "event category=" + category + " action=" + action + " label=" + label + " id=" + id);
    }

    /**
     * Called after a login: the menu drops its login item.
     */
    public void login() {
        // buildMenu rereads the user profile, so this must be called after the profile has been
        // stored.
        buildMenu();
    }

    public void clearBackStack(String name, int flags) {
        // The pop runs immediately, so the stack has changed by the time the next line of the
        // caller runs.
        getSupportFragmentManager().popBackStackImmediate(name, flags);
    }

    public int getBackStackCount() {
        // Counts only entries added with addToBackStack; the root screen is not among them.
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * The alarm list: a tap opens the event's channel, the option removes the alarm.
     */
    public static class AlarmFragment extends MFragment implements AlarmAdapter.OnItemClick {
        /**
         * Draws straight from the stored alarm list, so changes made to that list show after
         * notifyDataSetChanged.
         */
        private AlarmAdapter adapter;

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView listView = (ListView) inflater.inflate(R.layout.main_alarm_list, container, false);
            // The stored list itself is passed, so rows reflect additions and removals made
            // through addAlarm and onOptionClick.
            adapter = new AlarmAdapter(activity, Utilities.getPersistentData().getAlarm(), this);
            listView.setAdapter(adapter);
            activity.getFab().hide();
            loadActionBar = true;
            return listView;
        }

        @Override
        protected void requestAPI() {
            // Nothing is fetched; the emptiness of the stored list is set before showContent runs.
            isEmpty = Utilities.getPersistentData().getAlarm().isEmpty();
            showContent();
        }

        @Override
        protected void onRecreateView() {
            super.onRecreateView();
            // The stored list may have changed while the view was gone, so the rows are refreshed
            // when it comes back.
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void renderData() {
        }

        @Override
        protected void parseData(String result) {
        }

        @Override
        protected void changeLayout(Configuration newConfig) {
        }

        @Override
        public void onItemClick(EventItem item) {
            // Uses the same player and tag scheme as handleIntent, so a channel opened here or
            // from its notification gets the same back-stack name.
            TVPlayerFragment fragment = TVPlayerFragment.newInstance(item.getChannelId(), item.getFeed_title(), item.getImage());
            fragment.setTitle(item.getFeed_title());
            activity.replaceBackgroundFragment(fragment, "tv_player_fragment" + item.getChannelId(), true);
        }

        @Override
        public void onOptionClick(EventItem item) {
            List<EventItem> alarms = Utilities.getPersistentData().getAlarm();
            synchronized (alarms) {
                // Removed under the same monitor as in addAlarm; remove uses equals, so
                // EventItem's equality decides which entry goes.
                alarms.remove(item);
            }
            Utilities.savePersistentData(activity);
            adapter.notifyDataSetChanged();
            // Recomputed after removal, so removing the last alarm switches the screen to its
            // empty state.
            isEmpty = alarms.isEmpty();
            showContent();
        }
    }
}
