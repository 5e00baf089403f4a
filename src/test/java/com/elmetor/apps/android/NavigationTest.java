/*
 * Tests of the slide menu, the action bar and the back key. Every menu entry is opened in turn and
 * checked for its screen, a closed menu, and the bar's title and icon. The icon's state is read
 * through reflection from the DrawerArrowDrawable's private parameter field: 1 means the back
 * arrow and 0 the drawer icon. That value is polled rather than read once, because it need not be
 * at its end value right after the screen changes. A second test checks that the episode button
 * shows only on a series' movie screen.
 */
package com.elmetor.apps.android;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipFragmentSub;
import com.elmetor.apps.android.fragments.clips.ClipHomeFragment;
import com.elmetor.apps.android.fragments.clips.ClipHomeHorizontalFragmentSub;
import com.elmetor.apps.android.fragments.livetv.TVHomeFragment;
import com.elmetor.apps.android.fragments.movie.MovieHomeFragment;
import com.elmetor.apps.android.fragments.movie.MovieHomeFragmentSub;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.fragments.partner.PartnerDetailsFragmentSub;
import com.elmetor.apps.android.ui.DrawerArrowDrawable;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the slide menu, the action bar (title, back arrow or drawer icon, episode button) and back. */
public class NavigationTest extends AppHarness {

    /** The action bar shows the title, and the arrow (back) or the drawer icon (menu). */
    private void assertBar(String title, final boolean arrow) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        assertIcon(arrow);
    }

    private void assertIcon(final boolean arrow) {
        // The drawable is fetched once and then polled, so the same icon instance must stay on
        // R.id.iv_home across screen changes.
        final DrawerArrowDrawable icon = (DrawerArrowDrawable) ((ImageView) activity.findViewById(R.id.iv_home)).getDrawable();
        waitFor(arrow ? "the back arrow" : "the drawer icon", new Condition() {
            @Override
            public boolean holds() {
                // Exact float comparison, so the wait ends only when the parameter is fully 1 or
                // 0, never at a value in between.
                return iconParameter(icon) == (arrow ? 1f : 0f);
            }
        });
    }

    private static float iconParameter(DrawerArrowDrawable icon) {
        try {
            // The field is private, so reflection is the only way the test sees the icon's state.
            // A renamed field fails every bar assertion with an AssertionError.
            Field field = DrawerArrowDrawable.class.getDeclaredField("parameter");
            field.setAccessible(true);
            return field.getFloat(icon);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private boolean episodeButtonShown() {
        // Checks the button's own visibility flag, not whether its ancestors are shown.
        return activity.findViewById(R.id.iv_season).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theMenuOpensEachScreenUnderItsTitleAndBackReturns() {
        startMain();
        assertBar("Flix", false);
        // Each row pairs a menu title resource with the fragment it should open. Each screen
        // stacks on the one before, so every one should show its menu text as title and the back
        // arrow.
        Object[][] entries = {
                {R.string.channel, TVHomeFragment.class},
                {R.string.movie, MovieHomeFragment.class},
                {R.string.menu_movie_tags, MovieHomeFragmentSub.class},
                {R.string.clip, ClipHomeFragment.class},
                {R.string.menu_clip_tags, ClipFragmentSub.class},
                {R.string.menu_discover, ClipHomeHorizontalFragmentSub.class},
                {R.string.menu_partner, PartnerDetailsFragmentSub.class},
                {R.string.menu_alarm, MainActivity.AlarmFragment.class},
        };
        for (Object[] entry : entries) {
            String title = activity.getString((Integer) entry[0]);
            openMenu(title);
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) entry[1];
            waitForScreen(type);
            assertFalse("the menu closes", activity.getLeftMenu().isMenuShowing());
            assertBar(title, true);
        }

        // Back from the last entry returns to the one opened before it, which shows the menu
        // entries were pushed on a back stack.
        activity.onBackPressed();
        waitForScreen(PartnerDetailsFragmentSub.class);
        assertBar(activity.getString(R.string.menu_partner), true);
        // While the arrow shows, the home icon acts as back and goes one more step.
        tapId(R.id.iv_home);
        waitForScreen(ClipHomeHorizontalFragmentSub.class);
        assertBar(activity.getString(R.string.menu_discover), true);

        // The home entry clears the whole stack: the count drops to 0 and the drawer icon returns
        // in place of the arrow.
        openMenu(activity.getString(R.string.menu_home));
        waitForScreen(MainHomeFragment.class);
        assertBar("Flix", false);
        assertEquals(0, activity.getBackStackCount());
        // With the drawer icon showing, the same button opens the menu instead of going back.
        tapId(R.id.iv_home);
        assertTrue("the drawer icon opens the menu", activity.getLeftMenu().isMenuShowing());
        // Back closes an open menu before it leaves any screen, so home stays current.
        activity.onBackPressed();
        assertFalse("back closes it", activity.getLeftMenu().isMenuShowing());
        assertTrue(current() instanceof MainHomeFragment);
    }

    @Test
    public void theEpisodeButtonShowsOnlyOnAScreenWithEpisodes() {
        startMain();
        assertFalse(episodeButtonShown());
        // A series from the banners.
        ((View) findText(screen(), "Royal Heirs").getParent()).findViewById(R.id.iv_image).performClick();
        // A banner takes taps on the R.id.iv_image beside its caption, not on the caption itself.
        waitForScreen(MoviePlayerFragment.class);
        // Polled because the button may appear after the screen does.
        waitFor("the episode button", new Condition() {
            @Override
            public boolean holds() {
                return episodeButtonShown();
            }
        });
        assertIcon(true);
        tapId(R.id.iv_season);
        assertTrue("it opens the episode panel", activity.getLeftMenu().isSecondaryMenuShowing());
        // Back closes the episode panel first and leaves the movie screen in place.
        activity.onBackPressed();
        assertFalse("back closes the panel", activity.getLeftMenu().isSecondaryMenuShowing());
        assertTrue(current() instanceof MoviePlayerFragment);

        // Back (the player first hides its controls) to home, then a single film.
        for (int i = 0; i < 3 && !(current() instanceof MainHomeFragment); i++) {
            // At most three presses, stopping as soon as home is current: one hides the player's
            // controls and one leaves the movie. If home is not reached, waitForScreen fails
            // rather than the loop running on.
            activity.onBackPressed();
            idle();
        }
        waitForScreen(MainHomeFragment.class);
        assertFalse(episodeButtonShown());
        // Hunter Squad is a single film, so its movie screen must not show the episode button.
        tap("Hunter Squad");
        waitForScreen(MoviePlayerFragment.class);
        waitForText("Biệt đội săn mồi");
        assertFalse(episodeButtonShown());
    }
}
