/*
 * Robolectric tests that drive the movie screens through the shared AppHarness helpers. Each test
 * starts the main activity and moves by tapping visible text or menu entries. It then waits for
 * the expected fragment or text and checks the screen and the requests recorded to the stub
 * server. Paging checks count requests to the by-tag endpoint before and after scrolling, so the
 * count taken just before a tap is the baseline. Tests that play episodes first log in and grant
 * the subscription on the stub server, and the last test stops and restarts the server on the same
 * port to change its catalogue mid-run.
 */
package com.elmetor.apps.android;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.movie.MovieCategoryFragment;
import com.elmetor.apps.android.fragments.movie.MovieCategoryFragmentNoSub;
import com.elmetor.apps.android.fragments.movie.MovieHomeFragment;
import com.elmetor.apps.android.fragments.movie.MovieHomeFragmentSub;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.fragments.partner.PartnerFragmentSub;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 3: movie home, the by-tag pages, the category grids and their next page, the movie screen. */
public class MovieTest extends AppHarness {

    /**
     * Path counted with requestsTo. Every category grid and tag page here loads through this one
     * endpoint, so each assertion compares against a count taken just before the tap that starts
     * the load.
     */
    private static final String BY_TAG = "/rest.streaming.example/movie/getbytag";

    /** Taps the poster beside the caption (ribbons and banners take taps on their image). */
    private void tapPoster(String caption) {
        // Waiting first matters because the caption may appear only after the ribbon loads. A null
        // from findText would make view.getParent() below throw a NullPointerException.
        waitForText(caption);
        View view = findText(screen(), caption);
        // Climbs from the caption one ancestor at a time. At each level it clicks the first child
        // with a click listener, which may be the branch holding the caption itself. The nearest
        // clickable child of the lowest ancestor wins, which is the poster image when the caption
        // takes no taps.
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i).hasOnClickListeners()) {
                    parent.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
            // No clickable child at this level, so the search widens to the next container. A
            // parent that is not a ViewGroup ends the climb.
            view = parent;
        }
        // Reached only when no ancestor up to the root has a clickable child.
        fail("no poster for " + caption);
    }

    /** Taps the row showing the text in the list or grid under root. */
    private void tapRow(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs until the direct parent is the AdapterView, so view ends as the row itself.
        // getPositionForView maps only a direct child of the list to its adapter position.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Passes the row's adapter position and id to the list's item click path, so the
        // fragment's item listener runs with real values.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * The episode title showing inside the player view is what these tests take as that episode
     * having started.
     */
    private void waitForPlaying(final MoviePlayerFragment movie, final String title) {
        waitFor("playing " + title, new Condition() {
            @Override
            public boolean holds() {
                // Searches only under R.id.player_view, so the same title elsewhere, for example
                // in the episode panel, does not end the wait.
                return findText(movie.getView().findViewById(R.id.player_view), title) != null;
            }
        });
    }

    @Test
    public void movieHomeRibbonOpensItsGridWhoseEndLoadsTheNextPage() {
        startMain();
        // Recording starts before the menu opens, so home's own by-tag loads are counted too. The
        // assertions use only differences, never absolute counts.
        List<String> sent = recordRequests();
        openMenu(activity.getString(R.string.movie));
        waitForScreen(MovieHomeFragment.class);
        waitForText("Phim bộ");

        // Baseline taken after the home ribbons loaded. Opening the grid and scrolling to its end
        // should then add exactly two by-tag requests: the full first page of 20 and the short
        // second page of 2.
        int asked = requestsTo(sent, BY_TAG);
        tap("Phim lẻ");
        waitForScreen(MovieCategoryFragment.class);
        assertEquals("Phim lẻ", barTitle());
        waitForText("Hunter Squad");
        GridView grid = grid();
        // The second page was short (2 of 20): scrolling on asks for nothing more.
        pageToTheEnd(grid, 20, 22);
        // asked + 2. A third request would mean the grid paged again after a page shorter than its
        // size.
        assertEquals(asked + 2, requestsTo(sent, BY_TAG));
        assertEquals(22, grid.getCount());
        // Runs after paging, so the next-page request is among the by-tag requests it checks.
        assertSigned(sent, BY_TAG);

        // A movie of the appended page opens its own screen.
        tap("Hey Stranger");
        // Passing shows the rows appended by the second page open a movie just like the first
        // page's rows.
        waitForScreen(MoviePlayerFragment.class);
        waitForText("Hey Stranger");
    }

    @Test
    public void byTagPagesAndTheHomeRibbonOpenFlatGridsThatPageOnlyWhileFull() {
        startMain();
        List<String> sent = recordRequests();
        // Home's movie ribbon opens the flat grid: a full first page, then the short last one.
        int asked = requestsTo(sent, BY_TAG);
        tap("Phim lẻ");
        // Here the movie ribbon is tapped on the main home screen. It opens
        // MovieCategoryFragmentNoSub rather than MovieCategoryFragment, and its captions are the
        // Vietnamese titles.
        waitForScreen(MovieCategoryFragmentNoSub.class);
        waitForText("Biệt đội săn mồi");
        GridView grid = grid();
        pageToTheEnd(grid, 20, 22);
        // Same count as the first test's grid: 20 then 2, with no third request.
        assertEquals(asked + 2, requestsTo(sent, BY_TAG));
        // A pull to refresh asks for the first page again, signed for it.
        final int refreshed = asked + 3;
        ((MFragment) current()).onRefresh();
        // Waits for exactly one request beyond the two pages (asked + 3). A refresh that fetched
        // both pages again would pass that count and never match the equality, so the wait would
        // time out.
        waitFor("the refresh", () -> requestsTo(sent, BY_TAG) == refreshed);
        // Run again so that the refresh request is checked as well.
        assertSigned(sent, BY_TAG);

        // By tag: a tag with sub-tags opens another ribbon page, a leaf tag its flat grid.
        openMenu(activity.getString(R.string.menu_movie_tags));
        waitForScreen(MovieHomeFragmentSub.class);
        waitForText("Phim bộ");
        tap("Phim lẻ");
        waitForText("Hành động");
        assertEquals("Phim lẻ", barTitle());
        // A tag with sub-tags leaves the current screen a MovieHomeFragmentSub. Only the bar title
        // and the ribbons change.
        assertTrue(current() instanceof MovieHomeFragmentSub);
        // Baseline taken after the sub-tag page loaded, so the leaf tag's grid should account for
        // exactly one more request.
        asked = requestsTo(sent, BY_TAG);
        tap("Hài");
        waitForScreen(MovieCategoryFragmentNoSub.class);
        assertEquals("Hài", barTitle());
        waitForText("Kỳ nghỉ bá đạo");
        grid = grid();
        // 7 rows is fewer than a full page of 20.
        assertEquals(7, grid.getCount());
        // A short first page: scrolling to its end asks for no next page.
        scrollTo(grid, -1);
        // Lets any next-page load start before the requests are counted.
        idle();
        // asked + 1 means only the first page was fetched. A next-page request after the short
        // page would make it asked + 2.
        assertEquals(asked + 1, requestsTo(sent, BY_TAG));

        tap("Hàng xóm lắm chuyện");
        waitForScreen(MoviePlayerFragment.class);
        // The grid caption and the title on the movie screen differ. Waiting for the movie
        // screen's title shows that its details loaded, not that the tapped caption stayed on
        // screen.
        waitForText("Nosy Neighbours");
    }

    @Test
    public void movieScreenShowsDetailSeasonsEpisodesSubtitlesRelatedAndPartnerLink() {
        startMain();
        logIn();
        // Logged in and subscribed, so that choosing an episode goes straight to playback rather
        // than to a login or payment step.
        server.grantSubscription(USER_ID);
        openMenu(activity.getString(R.string.movie));
        waitForScreen(MovieHomeFragment.class);
        // Royal Heirs is a series. Its poster is reached through the caption because the caption
        // itself takes no taps.
        tapPoster("Royal Heirs");
        MoviePlayerFragment movie = waitForScreen(MoviePlayerFragment.class);
        waitForText("Royal Heirs");
        assertTrue(shows("Hậu duệ hoàng gia là một bộ phim nhiều tập."));

        // The action bar's episode button opens the panel: the seasons, then the first one's episodes.
        tapId(R.id.iv_season);
        // The episode panel is the slide menu's secondary menu, so its views are looked up there
        // rather than in the fragment.
        View panel = activity.getLeftMenu().getSecondaryMenu();
        assertTrue(activity.getLeftMenu().isSecondaryMenuShowing());
        // texts(panel) gives the label, then the season rows, then the episode rows, in that
        // order. The label names season 1, which has eight episodes.
        assertEquals(Arrays.asList("Chọn tập Mùa 1", "Mùa 1", "Mùa 2", "1", "2", "3", "4", "5", "6", "7", "8"),
                texts(panel));
        // Tapping a season row relabels the panel and reloads the episode grid in place. The panel
        // stays open, with 6 episodes for season 2.
        tapRow(panel.findViewById(R.id.gv_season), "Mùa 2");
        assertEquals("Chọn tập Mùa 2", ((TextView) panel.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(6, ((GridView) panel.findViewById(R.id.gv_episode)).getCount());

        // An episode plays (with its Vietnamese subtitles) and the panel closes.
        tapRow(panel.findViewById(R.id.gv_episode), "3");
        // The player title joins the movie, season and episode, so this shows that episode 3 of
        // season 2 is the one playing.
        waitForPlaying(movie, "Royal Heirs - Mùa 2 Tập 3");
        assertFalse(activity.getLeftMenu().isSecondaryMenuShowing());
        final View player = movie.getView().findViewById(R.id.player_view);
        // Accepts either of the two cue lines, whichever one is showing when the condition is
        // polled.
        waitFor("a subtitle", new Condition() {
            @Override
            public boolean holds() {
                return findText(player, "Hậu duệ hoàng gia") != null || findText(player, "Mỗi tập") != null;
            }
        });

        // The subtitle picker lists the languages and Off; Off clears the line.
        tap("CC");
        // Read from the whole screen: one language, then Off.
        assertEquals(Arrays.asList("Tiếng Việt", "Off"), texts(screen()));
        tap("Off");
        // Eight fixed idle passes before checking for an absence. If a cue remains, the failure
        // message lists the player's texts.
        for (int i = 0; i < 8; i++) {
            idle();
        }
        assertFalse(texts(player).toString(), findText(player, "Hậu duệ hoàng gia") != null
                || findText(player, "Mỗi tập") != null);

        // Related movies open their screen; back shows this one again, its tag link once.
        tapPoster("Genius Doctor");
        // Needs both the screen type and the related movie's text. The current screen is already a
        // MoviePlayerFragment before the tap, so the type alone would pass at once.
        waitFor("the related movie", new Condition() {
            @Override
            public boolean holds() {
                return current() instanceof MoviePlayerFragment && findText(screen(), "Bác sĩ thiên tài") != null;
            }
        });
        // (The first back hides the player's controls.)
        activity.onBackPressed();
        // The second press leaves the related movie for the previous movie screen.
        activity.onBackPressed();
        idle();
        waitForText("Galaxy Studio");
        // Exactly once: coming back to the screen must not add the tag link a second time.
        assertEquals(1, Collections.frequency(texts(screen()), "Galaxy Studio"));

        // A partner tag links to its partner page.
        tap("Galaxy Studio");
        waitForScreen(PartnerFragmentSub.class);
        assertEquals("Galaxy Studio", barTitle());
        // The partner page lists the partner's movies, so a known title shows that it loaded.
        waitForText("Biệt đội săn mồi");
    }

    @Test
    public void episodeNumberBoxFindsTheEpisodeOrSaysItIsNotThere() {
        startMain();
        logIn();
        server.grantSubscription(USER_ID);
        openMenu(activity.getString(R.string.movie));
        waitForScreen(MovieHomeFragment.class);
        tapPoster("Genius Doctor");
        MoviePlayerFragment movie = waitForScreen(MoviePlayerFragment.class);
        waitForText("Genius Doctor");

        // Episodes without seasons: no season grid, the episode list and the number box.
        tapId(R.id.iv_season);
        View panel = activity.getLeftMenu().getSecondaryMenu();
        // Genius Doctor has no seasons. The season grid is hidden and the panel shows its 12
        // episodes directly.
        assertFalse(panel.findViewById(R.id.gv_season).isShown());
        assertEquals(12, ((GridView) panel.findViewById(R.id.gv_episode)).getCount());
        EditText box = (EditText) panel.findViewById(R.id.et_episode);
        assertTrue(box.isShown());

        box.setText("99");
        // The box is driven through its editor action, as the keyboard's Go key would drive it.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals("Không tìm thấy tập 99", ShadowToast.getTextOfLatestToast());
        // No matching episode gives a toast, and the panel stays open so the number can be
        // changed.
        assertTrue(activity.getLeftMenu().isSecondaryMenuShowing());

        box.setText("5");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitForPlaying(movie, "Genius Doctor - Tập 5");
        assertFalse(activity.getLeftMenu().isSecondaryMenuShowing());
        // A found episode plays, closes the panel and empties the box.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aMovieTheServerCannotFindShowsReloadWhichLoadsItOnceItIsBack() throws Exception {
        startMain();
        openMenu(activity.getString(R.string.movie));
        waitForScreen(MovieHomeFragment.class);
        waitForText("Royal Heirs");

        // The catalogue loses the movie after its poster was shown.
        int port = server.getPort();
        // The same port is kept so the app's requests keep reaching the restarted server.
        server.stop();
        // Reads the stub's default data file. The copy with the movie removed goes to a temp file,
        // and the default file itself is left unchanged so the later restart serves the movie
        // again.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray movies = data.getAsJsonArray("movies");
        // Iterates backwards so that remove(i) never shifts entries still to be checked. Every
        // entry with id 201 is dropped.
        for (int i = movies.size() - 1; i >= 0; i--) {
            if ("201".equals(movies.get(i).getAsJsonObject().get("id").getAsString())) {
                movies.remove(i);
            }
        }
        File file = File.createTempFile("data", ".json");
        // The temp copy is deleted when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(port, file.getPath());

        // The poster is still on screen from the first load, so tapping it asks the server for a
        // movie it no longer has.
        tapPoster("Royal Heirs");
        waitForScreen(MoviePlayerFragment.class);
        String reload = activity.getString(R.string.network_error_message);
        waitForText(reload);
        // The error view stands in for the details, so the title must not show.
        assertFalse(shows("Royal Heirs"));

        // Back in the catalogue: reload shows it.
        server.stop();
        // Restarting with the default data file on the same port brings the movie back.
        server = StubServer.start(port);
        tap(reload);
        waitForText("Royal Heirs");
        // The reload succeeds and the error text goes away.
        assertFalse(shows(reload));
    }
}
