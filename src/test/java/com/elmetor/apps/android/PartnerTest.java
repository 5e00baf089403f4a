/*
 * Tests of the partner pages, opened from the menu and from a tag link on a clip screen, and of a
 * partner ribbon's grid. Ribbon contents are read as the texts inside the current fragment's
 * R.id.recycler_view, so what order checks see depends on what that view has laid out after
 * scrolling. Each item type opens its own player screen. Clip and live TV screens show the login
 * prompt to a logged-out user, which cancelLogin dismisses. backFromPlayer presses back twice
 * because the first press only hides the player's controls.
 */
package com.elmetor.apps.android;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.elmetor.apps.android.fragments.clips.ClipHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.fragments.livetv.TVPlayerFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.fragments.partner.ClipCategoryFragmentSub;
import com.elmetor.apps.android.fragments.partner.PartnerDetailsFragmentSub;
import com.elmetor.apps.android.fragments.partner.PartnerFragmentSub;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 8: the partner pages, from the menu and from a tag link, and a partner ribbon's grid. */
public class PartnerTest extends AppHarness {

    private View ribbons() {
        // Looked up again on each call, since current() changes after navigating.
        return current().getView().findViewById(R.id.recycler_view);
    }

    /** Back from a player screen: the first press hides its controls, the second leaves. */
    private void backFromPlayer(Class<? extends Fragment> to) {
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        waitForScreen(to);
    }

    private void cancelLogin() {
        // Waits for the prompt before tapping Cancel, since it can appear after the screen does.
        waitForText(activity.getString(R.string.dialog_login_message));
        tap(activity.getString(R.string.dialog_cancel));
    }

    @Test
    public void menuEntryListsThePartnersItemsByTypeAndEachOpensItsScreen() {
        startMain();
        openMenu(activity.getString(R.string.menu_partner));
        waitForScreen(PartnerDetailsFragmentSub.class);
        assertEquals("Đối tác", barTitle());
        waitForText("Hậu duệ hoàng gia");
        // The first five texts: the movie ribbon's heading, then its four titles.
        assertEquals(Arrays.asList("Phim", "Biệt đội săn mồi", "Cơn bão thép", "Ông bố bất đắc dĩ", "Hậu duệ hoàng gia"),
                texts(ribbons()).subList(0, 5));
        // Scrolls to the last ribbon so it gets laid out. The tail is checked from the live TV
        // heading onward, because the texts before it depend on which rows the view still holds.
        scrollTo(ribbons(), -1);
        waitForText("Nhạc Việt 10");
        List<String> shown = texts(ribbons());
        assertEquals(Arrays.asList("Kênh truyền hình", "Galaxy Movies", "Clip", "Nhạc Việt 1", "Nhạc Việt 2", "Nhạc Việt 10"),
                shown.subList(shown.indexOf("Kênh truyền hình"), shown.size()));

        // Each ribbon's items open the screen of their type.
        scrollTo(ribbons(), 0);
        // The list was first scrolled back to the top so that the movie title is laid out before
        // it is tapped.
        tap("Hậu duệ hoàng gia");
        waitForScreen(MoviePlayerFragment.class);
        assertEquals("Hậu duệ hoàng gia", barTitle());
        waitForText("Royal Heirs");
        // Back leads to the partner page, not to home.
        backFromPlayer(PartnerDetailsFragmentSub.class);

        scrollTo(ribbons(), -1);
        tap("Nhạc Việt 10");
        waitForScreen(ClipPlayerFragment.class);
        assertEquals("Nhạc Việt 10", barTitle());
        // A logged-out user gets the login prompt on the clip screen. Cancelling keeps the screen,
        // and its description still loads.
        cancelLogin();
        waitForText("Nhạc Việt 10: clip ngắn về nhạc việt.");
        backFromPlayer(PartnerDetailsFragmentSub.class);

        tap("Galaxy Movies");
        waitForScreen(TVPlayerFragment.class);
        assertEquals("Galaxy Movies", barTitle());
        // The live channel screen opens as well but stops at the login prompt.
        waitForText(activity.getString(R.string.dialog_login_message));
    }

    @Test
    public void clipTagLinkOpensThePartnerPageWhoseRibbonTitleOpensItsGrid() {
        startMain();
        List<String> sent = recordRequests();
        openMenu(activity.getString(R.string.clip));
        waitForScreen(ClipHomeFragment.class);
        tap("Nhạc Việt 1");
        waitForScreen(ClipPlayerFragment.class);
        cancelLogin();

        // The clip screen's tag link opens PartnerFragmentSub, not the menu's
        // PartnerDetailsFragmentSub.
        tap("Galaxy Studio");
        waitForScreen(PartnerFragmentSub.class);
        assertEquals("Galaxy Studio", barTitle());
        waitForText("Cơn bão thép");
        tap("Cơn bão thép");
        waitForScreen(MoviePlayerFragment.class);
        waitForText("Steel Storm");
        backFromPlayer(PartnerFragmentSub.class);

        // The clip ribbon's title bar (its more button) opens the partner's clips as a grid.
        scrollTo(ribbons(), -1);
        // Baseline taken just before the grid opens, so the grid should add exactly one partner
        // request.
        int asked = requestsTo(sent, "/rest.partner-api.example/partner");
        tap("Clip");
        waitForScreen(ClipCategoryFragmentSub.class);
        // The bar keeps the partner's name rather than the ribbon's.
        assertEquals("Galaxy Studio", barTitle());
        waitForText("Nhạc Việt 10");
        GridView grid = (GridView) current().getView().findViewById(R.id.gv);
        // 3 clips is fewer than a page of 20.
        assertEquals(3, grid.getCount());
        // Three of twenty: scrolling to the end asks for no next page.
        scrollTo(grid, -1);
        idle();
        // asked + 1: only the first page was fetched.
        assertEquals(asked + 1, requestsTo(sent, "/rest.partner-api.example/partner"));

        tap("Nhạc Việt 2");
        waitForScreen(ClipPlayerFragment.class);
        cancelLogin();
        waitForText("Nhạc Việt 2: clip ngắn về nhạc việt.");
    }
}
