/*
 * Drives the action bar's search box. A submitted keyword gives the ribbon results screen, and a
 * tapped suggestion gives the tabbed results screen. Each submitted keyword then comes back as a
 * suggestion for later typing. Since the dropdown does not show under Robolectric, suggestions are
 * read from the box's adapter and their rows are tapped or built directly. The tests record
 * requests before acting, so they can count what was sent per path. The tests also cover
 * detail-page paging, state restored by the system, blank input and no hits.
 */
package com.elmetor.apps.android;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.fragments.search.SearchDetailsFragmentSub;
import com.elmetor.apps.android.fragments.search.SearchFragment;
import com.elmetor.apps.android.fragments.search.SearchFragmentSub;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6, search: the action bar's search box, both result screens, a ribbon's details, suggestions. */
public class SearchTest extends AppHarness {

    private AutoCompleteTextView box() {
        // The box belongs to the activity's action bar, not to a fragment, so it is looked up on
        // the activity each time.
        return (AutoCompleteTextView) activity.findViewById(R.id.et_search);
    }

    /** Types the keyword in the search box and submits it with the keyboard's search key. */
    private void search(String keyword) {
        box().setText(keyword);
        // Submitting through onEditorAction imitates the keyboard's search key; idle then runs the
        // work the submission queued.
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Types in the box and waits for the suggestions offered (the dropdown's rows). */
    private void typeAndWaitForSuggestions(String typed, String... expected) {
        box().setText(typed);
        // Suggestions come from the adapter's filter, which may finish later, so the check is
        // retried; rows must match in order and count.
        waitFor("suggestions " + Arrays.toString(expected), () -> {
            ListAdapter adapter = box().getAdapter();
            String[] offered = new String[adapter.getCount()];
            for (int i = 0; i < offered.length; i++) {
                offered[i] = (String) adapter.getItem(i);
            }
            return Arrays.equals(expected, offered);
        });
    }

    /** Taps a suggestion's row (the dropdown itself does not show under Robolectric). */
    private void tapSuggestion(int position) {
        // The listener gets a null parent and view and id 0, so only the position tells it which
        // row was chosen.
        box().getOnItemClickListener().onItemClick(null, null, position, 0);
        idle();
    }

    /** The recorded requests to the path. */
    private static List<String> sentTo(List<String> sent, String path) {
        List<String> out = new ArrayList<>();
        for (String request : sent) {
            // A prefix match ignores the query string, so every page of one path is counted.
            if (request.startsWith(path)) out.add(request);
        }
        return out;
    }

    private static void waitForCount(GridView grid, int count) {
        waitFor(count + " results", () -> grid.getCount() == count);
    }

    /** Scrolls the grid to its last item, as a person's swipe to the end does. */
    private static void scrollToEnd(GridView grid) {
        // getCount() - 1 is the last item's index; for 25 results that is 24.
        grid.setSelection(grid.getCount() - 1);
        idle();
    }

    @Test
    public void keywordGivesRibbonsAndTabsAndIsSuggestedAgain() {
        startMain();

        // Submitted: the ribbon results, a ribbon for each kind with hits.
        search("cuộc");
        waitForScreen(SearchFragmentSub.class);
        waitForText("Cuộc truy đuổi cuối cùng");
        // Movies' ribbon comes first, each header followed by its items, matching what the helper
        // texts reads in view order.
        assertEquals(Arrays.asList("Phim", "Cuộc truy đuổi cuối cùng", "Clip", "Cuộc đua kỳ thú - Chặng 1",
                "Cuộc đua kỳ thú - Chặng 2"), texts(current().getView()));

        // The keywords searched before are offered; a suggestion's tap opens the tabbed results.
        search("thu");
        typeAndWaitForSuggestions("cu", "cuộc");
        tapSuggestion(0);
        waitForScreen(SearchFragment.class);
        waitForText("Cuộc đua kỳ thú - Chặng 1");
        List<String> tabs = texts(current().getView());
        assertEquals(Arrays.asList("Clip", "Phim"), tabs.subList(0, 2));
        assertTrue(tabs.toString(), tabs.contains("Cuộc đua kỳ thú - Chặng 2") && tabs.contains("The Last Chase"));

        // A suggestion's reuse button puts it back in the box.
        typeAndWaitForSuggestions("th", "thu");
        // The first suggestion's row is built straight from the adapter and its reuse icon
        // clicked, since no dropdown is on screen to tap.
        box().getAdapter().getView(0, null, new FrameLayout(activity)).findViewById(R.id.iv_reuse).performClick();
        assertEquals("thu", box().getText().toString());
    }

    @Test
    public void ribbonDetailsPageLoadsItsNextPageAndStopsAtTheShortOne() {
        startMain();
        List<String> sent = recordRequests();
        search("a");
        waitForScreen(SearchFragmentSub.class);
        tap("Phim");
        SearchDetailsFragmentSub details = waitForScreen(SearchDetailsFragmentSub.class);
        GridView grid = (GridView) details.getView().findViewById(R.id.gv);
        // The details grid starts with one page of 20 before any scrolling.
        waitForCount(grid, 20);

        // 25 movies have an "a": scrolled to its end, the grid adds the last 5.
        scrollToEnd(grid);
        waitForPage(grid, 25);

        // That page was short: scrolling to the end again asks for nothing more.
        scrollToEnd(grid);
        idle();
        // The earlier results must still be there after the second scroll.
        assertTrue(shows("Bộ ba huyền thoại"));
        List<String> pages = sentTo(sent, "/rest.video-service.example/searchdetail");
        // Two requests mean the first page and the short one of 5; a third would mean the short
        // page did not stop paging.
        assertEquals(pages.toString(), 2, pages.size());
        assertSigned(sent, "/rest.video-service.example/searchdetail");
    }

    @Test
    public void resultTabsRestoredByTheSystemStillShowTheirResults() {
        startMain();
        search("cuộc");
        waitForScreen(SearchFragmentSub.class);
        typeAndWaitForSuggestions("cu", "cuộc");
        tapSuggestion(0);
        waitForScreen(SearchFragment.class);
        waitForText("The Last Chase");

        // The activity is rebuilt from its saved state, so the tabs must fetch or keep their
        // results again rather than show empty.
        restartFromSavedState();
        waitForScreen(SearchFragment.class);
        waitForText("The Last Chase");
    }

    @Test
    public void blankSearchSendsNothingAndNoHitsShowNothingFound() {
        startMain();
        List<String> sent = recordRequests();

        // A blank keyword: nothing is sent, the home screen stays.
        search("   ");
        assertTrue(current() instanceof MainHomeFragment);

        // No hits: no ribbon; in the tabs both show the empty view.
        search("xyz");
        RecyclerView ribbons = waitForScreen(SearchFragmentSub.class).getView().findViewById(R.id.recycler_view);
        // The adapter is set only once the answer arrives, so its absence means still loading, not
        // no hits.
        waitFor("the answer", () -> ribbons.getAdapter() != null);
        assertEquals(0, ribbons.getAdapter().getItemCount());
        List<String> searches = sentTo(sent, "/api.vodservice.example/search");
        // Exactly one search for "xyz" also shows that the blank search sent nothing to this path.
        assertTrue(searches.toString(), searches.size() == 1 && searches.get(0).contains("keyword=xyz"));
        assertEquals(Arrays.asList(), texts(current().getView()));
        typeAndWaitForSuggestions("xy", "xyz");
        tapSuggestion(0);
        waitForScreen(SearchFragment.class);
        waitForText("Clip");
        // Each tab shows its own empty view text, so it appears twice after the two tab titles.
        assertEquals(Arrays.asList("Clip", "Phim", "Không có dữ liệu", "Không có dữ liệu"), texts(current().getView()));
    }
}
