/*
 * Checks the recent-play screen through AppHarness helpers. When logged out, opening it from the
 * menu shows a login alert whose two buttons lead to home or to login. When logged in, it lists
 * the server's play history in a clips tab and a movies tab. The paging test first adds entries to
 * that history over HTTP, so they must be logged before startMain and logIn. It then scrolls each
 * tab's grid and counts the page requests recorded by recordRequests.
 */
package com.elmetor.apps.android;

import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.fragments.login.LoginFragment1;
import com.elmetor.apps.android.fragments.recent.ClipRecentFragment;
import com.elmetor.apps.android.fragments.recent.MovieRecentFragment;
import com.elmetor.apps.android.fragments.recent.RecentFragment;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 7, recent: asks to log in when logged out; lists recent clips and movies when logged in. */
public class RecentTest extends AppHarness {

    /**
     * The alert's exact text: both tests wait for it to appear and then assert it is gone after a
     * button tap.
     */
    private static final String LOGIN_ALERT = "Bạn cần đăng nhập để sử dụng chức năng này.";

    private void openRecent() {
        // The menu entry is found by its label from the app's resources, so a changed string
        // resource changes what is tapped.
        openMenu(activity.getString(R.string.menu_recent));
    }

    @Test
    public void asksToLogInWhenLoggedOut() {
        startMain();

        // Cancel goes back to the home screen.
        openRecent();
        waitForText(LOGIN_ALERT);
        tap(activity.getString(R.string.dialog_cancel));
        waitForScreen(MainHomeFragment.class);
        assertFalse(shows(LOGIN_ALERT));

        // Its login button opens the login screen.
        openRecent();
        waitForText(LOGIN_ALERT);
        tap(activity.getString(R.string.dialog_login));
        waitForScreen(LoginFragment1.class);
        assertFalse(shows(LOGIN_ALERT));
    }

    @Test
    public void listsRecentClipsAndMoviesWhenLoggedIn() {
        startMain();
        logIn();
        openRecent();
        waitForScreen(RecentFragment.class);
        // Waiting for the last movie title means both tabs have loaded before their texts are read
        // in one pass.
        waitForText("Hàng xóm lắm chuyện");
        // The server's play history, newest first: the clips' tab, then the movies'.
        assertEquals(Arrays.asList("Clip", "Phim",
                "Nhạc Việt 1", "Lượt xem: 500", "Nhạc quốc tế 2", "Lượt xem: 19011",
                "Tiểu phẩm hài 3", "Lượt xem: 17522", "Ai là triệu phú - Số 1", "Lượt xem: 5530",
                "Biệt đội săn mồi", "Lượt xem: 30000", "Hậu duệ hoàng gia", "Lượt xem: 41000",
                "Hàng xóm lắm chuyện", "Lượt xem: 16238"), texts(current().getView()));
    }

    /** The user played the clip (source 2) or movie (1): the server's play log (the app's own logging is another job). */
    private void played(int source, String itemId) throws Exception {
        // The URL is built from the api.base property, so it reaches the same test server the app
        // talks to; source, USER_ID and the item id go in the query.
        HttpURLConnection log = (HttpURLConnection) new URL(System.getProperty("api.base")
                + "/statistic.streaming.example/hist?source=" + source + "&userId=" + USER_ID + "&movieId=" + itemId).openConnection();
        // Any answer but 200 fails the test here, before a screen is opened on a history that was
        // not seeded.
        assertEquals(200, log.getResponseCode());
        log.disconnect();
    }

    @Test
    public void shortLastPageStopsTheLoadMore() throws Exception {
        // 19 more clips played: 23 in the history, a full page of 20 and a short one of 3.
        for (int id = 5002; id <= 5021; id++) {
            // 5002..5021 is 20 ids and 5012 is skipped, so 19 are logged. With the 4 clips in the
            // first test's list, that gives 23.
            if (id != 5012) played(2, String.valueOf(id));
        }
        // And 20 more movies: 23, a full page and a short one of 3.
        for (int id = 102; id <= 122; id++) {
            // 102..122 is 21 ids less 115, so 20 are logged; with the 3 movies already listed that
            // gives 23.
            if (id != 115) played(1, String.valueOf(id));
        }
        startMain();
        logIn();
        // Recording starts before the screen opens so the first page's request is counted too.
        List<String> sent = recordRequests();
        openRecent();
        RecentFragment recent = waitForScreen(RecentFragment.class);
        // Null is checked first because the tab's view may not exist until the pager has attached
        // it.
        waitFor("the clips' first page", () -> grid(recent, ClipRecentFragment.class) != null && grid(recent, ClipRecentFragment.class).getCount() == 20);

        // At the grid's end the next page comes, the last 3 clips.
        GridView grid = grid(recent, ClipRecentFragment.class);
        // Index 19 is the last of the first 20 items; reaching it should ask for the next page.
        grid.setSelection(19);
        waitForPage(grid, 23);

        // That page was short: at the end again, nothing more is asked for.
        grid.setSelection(22);
        // The oldest clip sits on the last page, since the history is newest first; seeing it
        // means the short page has been shown.
        waitForText("Ai là triệu phú - Số 1");
        // Letting queued work run means any extra page request would already appear in the
        // recorded list.
        idle();
        List<String> pages = new ArrayList<>();
        for (String request : sent) {
            // Only clip requests (source=2) to the tracking path count: the first page and the
            // short page make exactly 2.
            if (request.startsWith("/api.mediaapp.example/index/tracking") && request.contains("source=2")) pages.add(request);
        }
        assertEquals(pages.toString(), 2, pages.size());

        // The movies' tab pages the same way.
        waitFor("the movies' first page", () -> grid(recent, MovieRecentFragment.class) != null
                && grid(recent, MovieRecentFragment.class).getCount() == 20);
        GridView movies = grid(recent, MovieRecentFragment.class);
        movies.setSelection(19);
        waitForPage(movies, 23);
    }

    /**
     * Searches the recent screen's child fragments for the tab of the given class whose view
     * exists. It returns that view's grid, or null while the tab is not yet created.
     */
    private static GridView grid(RecentFragment recent, Class<? extends Fragment> tab) {
        for (Fragment page : recent.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(page) && page.getView() != null) return (GridView) page.getView().findViewById(R.id.gv);
        }
        return null;
    }
}
