/*
 * Robolectric tests of the clip screens built on AppHarness. Each test starts the main activity,
 * navigates by tapping visible text, menu entries or views, and checks what the screen lists.
 * Paging is checked against the request list from recordRequests: by counting entries for one path
 * before and after scrolling a grid to its end, or by the offset values sent. openClip is the
 * shared route into a clip screen. When logged out, that screen first shows a login prompt, which
 * is cancelled before the clip's description is awaited.
 */
package com.elmetor.apps.android;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.elmetor.apps.android.fragments.clips.ClipCategoryFragment;
import com.elmetor.apps.android.fragments.clips.ClipFragmentSub;
import com.elmetor.apps.android.fragments.clips.ClipHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipHotFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Job 4: clip home, hot clips, the category grids and their next page, the clip screen. */
public class ClipTest extends AppHarness {

    /**
     * The path that both the category grids and the tag ribbons page through. Request entries are
     * matched against it as a prefix, so query strings after it do not matter.
     */
    private static final String BY_TAG = "/rest.streaming.example/clip/getclipbytagid";

    /** Opens the clip, answers its login prompt with cancel and waits for its detail. */
    private ClipPlayerFragment openClip(String title, String description) {
        tap(title);
        ClipPlayerFragment clip = waitForScreen(ClipPlayerFragment.class);
        // Logged out, the clip asks to log in before it plays.
        waitForText(activity.getString(R.string.dialog_login_message));
        tap(activity.getString(R.string.dialog_cancel));
        waitForText(description);
        return clip;
    }

    @Test
    public void clipHomeRibbonOpensItsGridWhoseEndLoadsTheNextPage() {
        startMain();
        List<String> sent = recordRequests();
        openMenu(activity.getString(R.string.clip));
        waitForScreen(ClipHomeFragment.class);
        waitForText("Thể thao");
        List<String> shown = texts(current().getView());
        // The first four texts are the featured clip's title and its view count, then the first
        // ribbon's title and that ribbon's first clip.
        assertEquals(Arrays.asList("Nhạc quốc tế 8", "Lượt xem: 20017", "Âm nhạc", "Nhạc Việt 1"), shown.subList(0, 4));
        assertTrue(shown.indexOf("Âm nhạc") < shown.indexOf("Hài hước"));
        assertTrue(shown.indexOf("Hài hước") < shown.indexOf("Thể thao"));

        // The category: its sub-tags, then its clips, a page at a time.
        int asked = requestsTo(sent, BY_TAG);
        // asked is counted before the tap, so the later check measures only the category's own
        // page requests.
        tap("Âm nhạc");
        ClipCategoryFragment music = waitForScreen(ClipCategoryFragment.class);
        // The category screen keeps the section name in the bar rather than its own title.
        assertEquals(activity.getString(R.string.clip), barTitle());
        waitForText("Nhạc quốc tế");
        GridView grid = grid();
        // The second page was short (2 of 20): scrolling on asks for nothing more.
        pageToTheEnd(grid, 20, 22);
        // The grid holds 20 items after the first page and 22 after the second, short page. asked
        // + 2 shows that no third request followed.
        assertEquals(asked + 2, requestsTo(sent, BY_TAG));
        assertSigned(sent, BY_TAG);

        // A sub-tag opens its own grid, a clip its screen.
        scrollTo(grid, 0);
        tap("Nhạc Việt");
        // The sub-tag screen is of the same class as the music category, so the type check alone
        // cannot see the change. Its first clip's text marks the new screen, and the view null
        // check keeps findText off a fragment that has no view yet.
        waitFor("the sub-tag's grid", new Condition() {
            @Override
            public boolean holds() {
                return current() instanceof ClipCategoryFragment && current().getView() != null
                        && findText(screen(), "Nhạc Việt 1") != null;
            }
        });
        // A new fragment instance, not the category screen reloaded in place.
        assertNotSame(music, current());
        assertEquals("Nhạc Việt", barTitle());
        // The sub-tag's grid holds 10 clips.
        assertEquals(10, grid().getCount());
        openClip("Nhạc Việt 3", "Nhạc Việt 3: clip ngắn về nhạc việt.");
        assertEquals("Nhạc Việt 3", barTitle());
    }

    @Test
    public void hotClipsFromHomeLoadTheNextPageUntilAShortOne() {
        startMain();
        List<String> sent = recordRequests();
        // Hot clips come from a different path than the category pages, so they are counted
        // separately.
        String hot = "/api.videoapp.example/clip/gethot";
        tap("Clip hot");
        waitForScreen(ClipHotFragment.class);
        waitForText("Nhạc quốc tế 8");
        GridView grid = grid();
        // The second page was short (18 of 20): scrolling on asks for nothing more.
        pageToTheEnd(grid, 20, 38);
        // Two requests: a full page of 20, then a short page of 18, for 38 items. Scrolling to the
        // end afterwards asks for nothing more.
        assertEquals(2, requestsTo(sent, hot));
        assertSigned(sent, hot);

        // The least watched clip, from the second page, opens its screen.
        openClip("Nhạc Việt 1", "Nhạc Việt 1: clip ngắn về nhạc việt.");
        // The bar shows a title that differs from the caption tapped in the grid.
        assertEquals("MV Nhạc Việt 1", barTitle());
    }

    @Test
    public void clipTagRibbonsLoadTheNextPageAtTheEndUntilAShortOne() {
        startMain();
        List<String> sent = recordRequests();
        openMenu(activity.getString(R.string.menu_clip_tags));
        ClipFragmentSub tags = waitForScreen(ClipFragmentSub.class);
        waitForText("Gameshow");
        final RecyclerView ribbons = (RecyclerView) tags.getView().findViewById(R.id.recycler_view);

        // The first page's 5 ribbons reach the list's end, so the next page comes: a short one of 1.
        scrollTo(ribbons, -1);
        // 5 ribbons from the first page plus 1 from the second page.
        waitFor("the next ribbons", new Condition() {
            @Override
            public boolean holds() {
                return ribbons.getAdapter().getItemCount() == 6;
            }
        });
        // A second scroll to the end brings the new ribbon into view, so its text can be found.
        scrollTo(ribbons, -1);
        waitForText("Khoảnh khắc");

        // That page was short: at the end again nothing more is asked for, and nothing breaks.
        scrollTo(ribbons, 0);
        // Scrolling to the top and back to the end reaches the list's end again. The idle gives
        // any request this would start time to be sent and recorded.
        scrollTo(ribbons, -1);
        idle();
        List<String> pages = new ArrayList<>();
        for (String request : sent) {
            // replaceAll keeps only the offset=N part of each request to the path. For example, a
            // request with offset=5 among other parameters becomes just offset=5.
            if (request.startsWith(BY_TAG)) pages.add(request.replaceAll(".*(offset=\\d+).*", "$1"));
        }
        // The second page starts after the first five ribbons, and no third offset was asked for.
        assertEquals(Arrays.asList("offset=0", "offset=5"), pages);
        assertEquals(6, ribbons.getAdapter().getItemCount());
    }

    @Test
    public void clipScreenShowsItsDetailAndRelatedClipsWhichOpenTheirs() {
        startMain();
        openMenu(activity.getString(R.string.clip));
        waitForScreen(ClipHomeFragment.class);
        waitForText("Nhạc quốc tế 8");
        // Tapping the first image opens the featured clip without going through its caption.
        tapId(R.id.iv_image);
        ClipPlayerFragment clip = waitForScreen(ClipPlayerFragment.class);
        waitForText(activity.getString(R.string.dialog_login_message));
        tap(activity.getString(R.string.dialog_cancel));
        waitForText("Nhạc quốc tế 8: clip ngắn về nhạc quốc tế.");
        assertEquals("World Hit 8", barTitle());

        // The other clips of its tag, each with its views.
        GridView related = (GridView) clip.getView().findViewById(R.id.gv);
        // The related grid holds 8 clips, and the clip being shown is not among them.
        assertEquals(8, related.getCount());
        List<String> shown = texts(related);
        // The first related entry is a clip title followed by its view count, the same pair layout
        // as on the home ribbons.
        assertEquals(Arrays.asList("Nhạc quốc tế 1", "Lượt xem: 15510"), shown.subList(0, 2));
        assertTrue(!shown.contains("Nhạc quốc tế 8"));

        // A related clip opens its own screen, including its own login prompt.
        openClip("Nhạc quốc tế 2", "Nhạc quốc tế 2: clip ngắn về nhạc quốc tế.");
        assertEquals("Nhạc quốc tế 2", barTitle());
    }
}
