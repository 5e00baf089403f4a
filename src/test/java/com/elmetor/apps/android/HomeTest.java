/*
 * Robolectric tests of the home screen built on AppHarness: the order of its banners and ribbons,
 * where each ribbon title leads, the channel cell menu, the event alarm dialog, pull-to-refresh
 * and recovery from a failed first load. ribbon() finds a ribbon by climbing from its title text
 * to the child of the ll_vertical container. actionBarTitle() and shownTab() read the bar's custom
 * view and the live TV pager, which several tests use to check where a tap landed. Stored
 * favourites and alarms are read back from Utilities.getPersistentData() after each menu or dialog
 * action.
 */
package com.elmetor.apps.android;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipHotFragment;
import com.elmetor.apps.android.fragments.livetv.ScheduleFragment;
import com.elmetor.apps.android.fragments.livetv.TVHomeFragment;
import com.elmetor.apps.android.fragments.movie.MovieCategoryFragmentNoSub;
import com.elmetor.apps.android.models.api.livetv.ScheduleItem;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.elmetor.apps.android.services.AlarmService;
import com.elmetor.apps.android.utilities.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home screen, its ribbons, the channel menu and the event alarm. */
public class HomeTest extends AppHarness {

    /** The ribbon (title bar and list) under the title. */
    private View ribbon(String title) {
        waitForText(title);
        View bar = findText(screen(), title);
        // Climbs from the title's TextView until its parent is ll_vertical, so the returned view
        // holds both the title bar and its list. A title outside ll_vertical would climb to the
        // root, whose parent is not a View, and the cast would throw.
        while (((View) bar.getParent()).getId() != R.id.ll_vertical) {
            bar = (View) bar.getParent();
        }
        return bar;
    }

    private String actionBarTitle() {
        // The first visible text in the bar's custom view is taken as the title.
        return texts(activity.getSupportActionBar().getCustomView()).get(0);
    }

    /** The title of the live TV tab shown. */
    private String shownTab() {
        ViewPager pager = (ViewPager) screen().findViewById(R.id.viewpager);
        // The adapter's title for the page currently selected in the pager.
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    @Test
    public void homeShowsBannersAndRibbonsWhoseTitlesOpenTheirCategories() {
        startMain();
        // Banners (known-as names), then the movie, event, clip and channel ribbons.
        List<String> shown = texts(screen());
        // The list itself is the failure message, so a wrong order shows everything that was on
        // screen.
        assertTrue(shown.toString(), shown.indexOf("Royal Heirs") < shown.indexOf("Phim lẻ"));
        assertTrue(shown.indexOf("Phim lẻ") < shown.indexOf("Sự kiện nổi bật"));
        assertTrue(shown.indexOf("Sự kiện nổi bật") < shown.indexOf("Bản tin đặc biệt"));
        assertTrue(shown.indexOf("Bản tin đặc biệt") < shown.indexOf("Clip hot"));
        assertTrue(shown.indexOf("Clip hot") < shown.indexOf("Kênh truyền hình"));
        // A clip with its own views.
        assertEquals("Lượt xem: 20017", shown.get(shown.indexOf("Nhạc quốc tế 8") + 1));
        // The channel ribbon's grid holds 6 channels.
        assertEquals(6, ((GridView) ribbon("Kênh truyền hình").findViewById(R.id.gv)).getCount());

        tap("Phim lẻ");
        waitForScreen(MovieCategoryFragmentNoSub.class);
        // The category screen puts the ribbon's title in the bar.
        assertEquals("Phim lẻ", actionBarTitle());
        waitForText("Biệt đội săn mồi");
        // Going back to home before each next tap means every title is tapped from the home screen
        // itself.
        activity.onBackPressed();
        waitForScreen(MainHomeFragment.class);
        tap("Sự kiện nổi bật");
        waitForScreen(TVHomeFragment.class);
        // The events ribbon opens live TV on its event tab, and the channels ribbon opens it on
        // its channel tab.
        assertEquals("Sự kiện", shownTab());
        activity.onBackPressed();
        waitForScreen(MainHomeFragment.class);
        tap("Clip hot");
        waitForScreen(ClipHotFragment.class);
        waitForText("Lượt xem: 20017");
        activity.onBackPressed();
        waitForScreen(MainHomeFragment.class);
        tap("Kênh truyền hình");
        waitForScreen(TVHomeFragment.class);
        assertEquals("Kênh", actionBarTitle());
        assertEquals("Kênh", shownTab());
    }

    @Test
    public void channelMenuAddsAndRemovesTheFavouriteAndOpensTheSchedule() {
        startMain();
        GridView channels = (GridView) ribbon("Kênh truyền hình").findViewById(R.id.gv);
        // The more button of the first channel cell, VTV1 by the assertion below.
        View vtv1 = channels.getChildAt(0).findViewById(R.id.iv_more);
        // The assertions read this same list object after each menu tap, so they pass only if the
        // app changes it in place.
        List<FavoriteItem> favourites = Utilities.getPersistentData().getFavorites();

        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_add_favorite));
        assertEquals(1, favourites.size());
        // The favourite keeps the channel's id and title.
        assertEquals("1", favourites.get(0).getId());
        assertEquals("VTV1", favourites.get(0).getTitle());

        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_remove_favorite));
        assertTrue(favourites.isEmpty());

        vtv1.performClick();
        tapPopupMenu(activity.getString(R.string.menu_show_schedule));
        waitForScreen(ScheduleFragment.class);
        assertEquals("Lịch Chiếu VTV1", actionBarTitle());
        // The day's programmes, scrolled to the one on air.
        final ListView programmes = (ListView) screen().findViewById(R.id.lv);
        // The schedule counts as loaded when all 12 programmes are in the adapter and at least one
        // row is laid out.
        waitFor("the schedule", new Condition() {
            @Override
            public boolean holds() {
                return programmes.getCount() == 12 && programmes.getChildCount() > 0;
            }
        });
        // The first item is the day's first programme, even though the list scrolls to the one on
        // air.
        assertEquals("Phim đêm khuya - VTV1", ((ScheduleItem) programmes.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void eventAlarmIsStoredOnlyWhenConfirmed() {
        startMain();
        RecyclerView events = (RecyclerView) ribbon("Sự kiện nổi bật").findViewById(R.id.horizontal_list_item);
        // An event that has ended offers no alarm.
        View ended = (View) findText(events, "Bản tin đặc biệt").getParent();
        assertFalse(ended.findViewById(R.id.iv_add_alarm).isShown());

        // Scrolling to the fourth event lets the list bind it, so its row can be found.
        events.scrollToPosition(3);
        waitForText("Chung kết cúp quốc gia");
        View live = (View) findText(events, "Chung kết cúp quốc gia").getParent();
        live.findViewById(R.id.iv_add_alarm).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(activity.getString(R.string.dialog_alarm_message)));
        // Declining the dialog stores nothing. The idle lets the dialog's click handling run
        // before the store is read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(Utilities.getPersistentData().getAlarm().isEmpty());

        live.findViewById(R.id.iv_add_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<EventItem> alarms = Utilities.getPersistentData().getAlarm();
        assertEquals(1, alarms.size());
        // The stored alarm keeps the event's id, its channel and its feed title.
        assertEquals("9002", alarms.get(0).getId());
        assertEquals("6", alarms.get(0).getChannelId());
        assertEquals("Chung kết cúp quốc gia", alarms.get(0).getFeed_title());
        // getNextStartedService removes the intent it returns from the shadow's queue.
        assertEquals(AlarmService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshAsksTheServerNotTheCache() {
        startMain();
        List<String> sent = recordRequests();
        ((MainHomeFragment) current()).onRefresh();
        // Exactly one request to the homepage path after the refresh shows the data came from the
        // server. A cached answer would send none.
        waitFor("the home page asked again", () -> requestsTo(sent, "/rest.service.example/homepage") == 1);
        waitForText("Clip hot");
    }

    @Test
    public void unansweredHomeShowsReloadWhichRetries() {
        // The server is cut off before the activity is built, so the very first home load fails.
        cutOffServer();
        // The activity is built directly rather than through startMain, so only the error screen
        // is expected.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String reload = activity.getString(R.string.network_error_message);
        waitForText(reload);
        assertFalse(shows("Clip hot"));

        // The reload text is tapped only after reconnecting, so the retry is the request that
        // succeeds.
        reconnectServer();
        tap(reload);
        waitForText("Clip hot");
        assertFalse(shows(reload));
    }
}
