/*
 * Robolectric tests of the live TV screens built on AppHarness: the event, channel and favourite
 * tabs, an event category, a channel's schedule, the player screen, alarms and their
 * notifications, and the login prompt. openTab reaches TVHomeFragment from the slide menu when
 * needed and returns the selected page's view. channel() finds a grid cell by its group title, and
 * tapCell clicks that cell as the grid would. Tests that play a channel call grantSubscription for
 * USER_ID before startMain and logIn. One test replaces the JVM-wide ResponseCache to hold back
 * one request until the test ends.
 */
package com.elmetor.apps.android;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetor.apps.android.adapters.livetv.LiveTVPageAdapter;
import com.elmetor.apps.android.fragments.livetv.EventCategoryFragment;
import com.elmetor.apps.android.fragments.livetv.ScheduleFragment;
import com.elmetor.apps.android.fragments.livetv.TVHomeFragment;
import com.elmetor.apps.android.fragments.livetv.TVPlayerFragment;
import com.elmetor.apps.android.fragments.login.LoginFragment1;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.services.AlarmService;
import com.elmetor.apps.android.utilities.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import icetea.com.hdvietplayer.player.PlayerView;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: live TV tabs, an event category, a channel's schedule, the TV screen and the alarm. */
public class LiveTvTest extends AppHarness {

    private String actionBarTitle() {
        return texts(activity.getSupportActionBar().getCustomView()).get(0);
    }

    /** Opens the live TV screen from the slide menu and taps its tab. */
    private View openTab(final String title) {
        // The menu is opened only when the TV home is not already showing, so repeated calls just
        // switch tabs.
        if (!(current() instanceof TVHomeFragment)) {
            openMenu(activity.getString(R.string.channel));
            waitForScreen(TVHomeFragment.class);
        }
        // The tab is found by its text inside sliding_tabs, so a title of the same text elsewhere
        // on screen is not clicked.
        findText(screen().findViewById(R.id.sliding_tabs), title).performClick();
        idle();
        final ViewPager pager = (ViewPager) screen().findViewById(R.id.viewpager);
        LiveTVPageAdapter pages = (LiveTVPageAdapter) pager.getAdapter();
        // The pager has to have moved to the tapped tab before its page is returned.
        assertEquals(title, pages.getPageTitle(pager.getCurrentItem()));
        return pages.getItem(pager.getCurrentItem()).getView();
    }

    /** The grid cell of the channel at index in the group titled group, under page. */
    private View channel(View page, String group, int index) {
        waitForText(group);
        View row = findText(page, group);
        // Climbs from the group title to the first ancestor that contains a gv grid, which is the
        // group's row.
        while (row.findViewById(R.id.gv) == null) {
            row = (View) row.getParent();
        }
        // getChildAt counts laid-out children, so index is relative to the first visible cell,
        // which is the first channel only while the grid is unscrolled.
        return ((GridView) row.findViewById(R.id.gv)).getChildAt(index);
    }

    private static String timeLeft(View row) {
        // The tv_event text ends with the time left until the event starts.
        return ((TextView) row.findViewById(R.id.tv_event)).getText().toString();
    }

    private void tapCell(View cell) {
        GridView grid = (GridView) cell.getParent();
        // The adapter position comes from the cell itself, so the click reports the item the cell
        // shows.
        int position = grid.getPositionForView(cell);
        // performItemClick calls the grid's item click listener with the cell, its position and
        // its item id, as a real tap would. The idle then runs what that listener posted.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void tvMenuShowsEventChannelAndFavouriteTabs() {
        startMain();
        View events = openTab("Sự kiện");
        assertEquals("Kênh", actionBarTitle());
        // The tabs, in order, are events, channels and favourites.
        assertEquals("[Sự kiện, Kênh, Yêu thích]", texts(screen().findViewById(R.id.sliding_tabs)).toString());
        waitForText("Bóng đá");
        assertNotNull(findText(events, "Chung kết cúp quốc gia - Bình luận tiếng Việt"));
        assertNotNull(findText(events, "Ca nhạc"));

        View channels = openTab("Kênh");
        // Each channel group lists 3 channels.
        assertEquals(3, ((GridView) channel(channels, "Kênh quốc gia", 0).getParent()).getCount());
        assertEquals(3, ((GridView) channel(channels, "Kênh giải trí", 0).getParent()).getCount());

        View favourites = openTab("Yêu thích");
        // With no favourites, the tab shows the empty_data text.
        assertNotNull(findText(favourites, activity.getString(R.string.empty_data)));
    }

    @Test
    public void eventCategoryRestoredByTheSystemKeepsItsTag() {
        startMain();
        openTab("Sự kiện");
        tap("Bóng đá");
        waitForScreen(EventCategoryFragment.class);
        waitForText("Sport+ - Bình luận tiếng Việt");

        // VTV3 appears only outside the football category, so its absence after the restore shows
        // the screen still filters by that tag.
        restartFromSavedState();
        waitForScreen(EventCategoryFragment.class);
        waitForText("Sport+ - Bình luận tiếng Việt");
        assertFalse(shows("VTV3"));
    }

    @Test
    public void eventCategoryAndChannelScheduleOpenFromTheTabs() {
        startMain();
        openTab("Sự kiện");
        tap("Bóng đá");
        waitForScreen(EventCategoryFragment.class);
        assertEquals("Bóng đá", actionBarTitle());
        // The football programmes by their channel and feed; none of the music ones.
        waitForText("Sport+ - Bình luận tiếng Việt");
        assertTrue(shows("Sport+ - Feed 2"));
        assertTrue(shows("VTV6"));
        // VTV3 carries no football programme in this data, so it must not appear.
        assertFalse(shows("VTV3"));
        // The Derby starts 25 hours after the server's hour: its time left counts past 24 hours,
        // here and on the alarm list.
        View derby = findText(screen(), "Sport+ - Feed 2");
        // Climbs from the feed text to the row that holds the alarm button.
        while (derby.findViewById(R.id.iv_add_alarm) == null) {
            derby = (View) derby.getParent();
        }
        // The start is 25 h after the server's hour, and the current time lies somewhere past that
        // hour, so the time left reads 24:xx or 25:xx. Both are accepted.
        assertTrue(timeLeft(derby).matches(".* - còn 2[45]:\\d\\d"));
        derby.findViewById(R.id.iv_add_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the confirmed alarm be stored before the screen changes.
        idle();

        activity.onBackPressed();
        // The first channel of the entertainment group, HTV7 by the bar title below.
        channel(openTab("Kênh"), "Kênh giải trí", 0).findViewById(R.id.iv_more).performClick();
        tapPopupMenu(activity.getString(R.string.menu_show_schedule));
        waitForScreen(ScheduleFragment.class);
        assertEquals("Lịch Chiếu HTV7", actionBarTitle());
        // Any programme opens the channel.
        final ListView programmes = (ListView) screen().findViewById(R.id.lv);
        waitFor("the schedule", new Condition() {
            @Override
            public boolean holds() {
                // One laid-out row is enough, since any programme opens the channel.
                return programmes.getChildCount() > 0;
            }
        });
        View row = programmes.getChildAt(0);
        // Id 0 is passed with the row's own position. Only the position matters to the assertion
        // that the channel opens.
        programmes.performItemClick(row, programmes.getPositionForView(row), 0);
        idle();
        waitForScreen(TVPlayerFragment.class);
        assertEquals("HTV7", actionBarTitle());

        openMenu(activity.getString(R.string.menu_alarm));
        // The alarm list shows the same time-left format as the event category.
        View alarms = waitForScreen(MainActivity.AlarmFragment.class).getView();
        idle();
        assertTrue(timeLeft((View) findText(alarms, "Sport+ - Feed 2").getParent()).matches(".* - còn 2[45]:\\d\\d"));
    }

    @Test
    public void tvScreenPlaysTheChannelWithItsGroup() {
        // The subscription is granted before startMain so the logged-in user can play.
        server.grantSubscription(USER_ID);
        startMain();
        logIn();
        // Index 1 of the national group is VTV3, by the bar title below.
        tapCell(channel(openTab("Kênh"), "Kênh quốc gia", 1));
        TVPlayerFragment player = waitForScreen(TVPlayerFragment.class);
        assertEquals("VTV3", actionBarTitle());
        final PlayerView view = (PlayerView) player.getView().findViewById(R.id.player_view);
        waitFor("the player", new Condition() {
            @Override
            public boolean holds() {
                // The player is attached once the screen has a play link.
                return view.getPlayer() != null;
            }
        });
        // The player shows the channel's name that the screen was opened with.
        assertNotNull(findText(view.getControllerView(), "VTV3"));
        waitForText("Kênh quốc gia");
    }

    @Test
    public void aRelatedChannelPlaysBeforeTheFirstLinkArrives() {
        server.grantSubscription(USER_ID);
        startMain();
        logIn();
        // The first channel's play link does not come while the test runs (nor after it); the
        // related channels come at once.
        final CountDownLatch testOver = new CountDownLatch(1);
        // URLConnection consults the default ResponseCache before each request. For channelplay
        // without play_only, get blocks until the test ends and then throws, so that request never
        // delivers a link. Returning null sends every other request to the network as usual.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                if (uri.getPath().endsWith("/tv/channelplay") && !uri.getQuery().contains("play_only")) {
                    try {
                        testOver.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored before the exception is thrown.
                        Thread.currentThread().interrupt();
                    }
                    throw new IllegalStateException("no first link");
                }
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        try {
            tapCell(channel(openTab("Kênh"), "Kênh quốc gia", 1));
            TVPlayerFragment player = waitForScreen(TVPlayerFragment.class);
            // VTV1 is tapped in the player screen's related grid while the first link is still
            // held back. The bar title then shows that the second channel's link was the one used.
            tapCell(channel(player.getView(), "Kênh quốc gia", 0));
            final PlayerView view = (PlayerView) player.getView().findViewById(R.id.player_view);
            waitFor("the player", new Condition() {
                @Override
                public boolean holds() {
                    return view.getPlayer() != null;
                }
            });
            assertEquals("VTV1", actionBarTitle());
        } finally {
            // The latch is released even when the test fails, so the blocked worker thread can
            // finish.
            testOver.countDown();
        }
    }

    @Test
    public void alarmNotificationOpensItsChannel() {
        server.grantSubscription(USER_ID);
        startMain();
        logIn();
        openTab("Sự kiện");
        waitForText("Chung kết cúp quốc gia");
        View live = (View) findText(screen(), "Chung kết cúp quốc gia").getParent();
        live.findViewById(R.id.iv_add_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The confirmed cup final is the only stored alarm so far.
        assertEquals(1, Utilities.getPersistentData().getAlarm().size());
        // A second alarm, set earlier on channel 1's news, whose start has passed as well.
        long now = Utilities.getCurrentUnixTimeStamp();
        // The start is taken from the app's own clock helper, so it has passed by the same clock
        // the service uses.
        activity.addAlarm(new EventItem(null, "9008", now - 60, "Thời sự 19h - None", now + 2640, "1"));

        // The service started for the alarms finds their starts passed and notifies.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, started);
        // create, then startCommand with flags 0 and start id 1, as the system would deliver the
        // first start.
        service.create().startCommand(0, 1);
        // The second alarm's start reaches the service already running.
        service.startCommand(0, 2);
        final NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", new Condition() {
            @Override
            public boolean holds() {
                // Two notifications, one per alarm whose start has passed.
                return shadowOf(notifications).size() == 2;
            }
        });
        // Notified alarms are removed from the store.
        assertTrue(Utilities.getPersistentData().getAlarm().isEmpty());
        service.destroy();
        // Each notification opens its own event.
        Intent opened = null;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // getSavedIntent reads the intent behind each notification's PendingIntent. Its TITLE
            // extra must equal the notification's text, and channel 6 picks the cup final.
            Intent saved = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(shadowOf(notification).getContentText().toString(), saved.getStringExtra(AlarmService.TITLE));
            if ("6".equals(saved.getStringExtra(AlarmService.CHANNEL_ID))) {
                opened = saved;
            }
        }

        // Building MainActivity with the saved intent stands for tapping that notification.
        activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        waitForScreen(TVPlayerFragment.class);
        assertEquals("Chung kết cúp quốc gia - Bình luận tiếng Việt", actionBarTitle());
        // Channel 6 plays, with the other channels of its group.
        waitForText("Kênh giải trí");
    }

    @Test
    public void favouritesTabSharesTheChannelsFavourites() {
        startMain();
        // The same more-button view is reused across tab switches, so the channels page has to
        // keep that cell.
        View vtv1 = channel(openTab("Kênh"), "Kênh quốc gia", 0).findViewById(R.id.iv_more);
        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_add_favorite));
        View favourites = openTab("Yêu thích");
        GridView grid = (GridView) favourites.findViewById(R.id.gv);
        // The favourites grid is fetched once and read again later, so the later counts show the
        // tab updates this same grid.
        assertEquals(1, grid.getCount());
        assertNull(findText(favourites, activity.getString(R.string.empty_data)));

        // Removed on the channels tab: the favourites tab turns empty.
        openTab("Kênh");
        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_remove_favorite));
        openTab("Yêu thích");
        // Removing on the channels tab empties the favourites grid and brings back the empty_data
        // text.
        assertEquals(0, grid.getCount());
        assertNotNull(findText(favourites, activity.getString(R.string.empty_data)));

        // Added again, then removed from the favourites tab's own menu.
        openTab("Kênh");
        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_add_favorite));
        openTab("Yêu thích");
        grid.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // Removing from the favourites tab's own menu also clears the stored list.
        tapPopupMenu(activity.getString(R.string.menu_remove_favorite));
        assertEquals(0, grid.getCount());
        assertTrue(Utilities.getPersistentData().getFavorites().isEmpty());
        openTab("Kênh");
        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_add_favorite));
        // Adding again after that removal stores exactly one favourite, not a duplicate.
        assertEquals(1, Utilities.getPersistentData().getFavorites().size());
    }

    @Test
    public void tvScreenAsksToLogInWhenLoggedOut() {
        startMain();
        // Logged out, tapping a channel brings up the login prompt.
        tapCell(channel(openTab("Kênh"), "Kênh quốc gia", 0));
        waitForScreen(TVPlayerFragment.class);
        waitForText(activity.getString(R.string.dialog_login_message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        waitForScreen(TVHomeFragment.class);

        tapCell(channel(openTab("Kênh"), "Kênh quốc gia", 0));
        waitForText(activity.getString(R.string.dialog_login_message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitForScreen(LoginFragment1.class);
    }
}
