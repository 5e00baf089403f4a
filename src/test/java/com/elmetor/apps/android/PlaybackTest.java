/*
 * Tests of what pressing play does on a movie screen, for each login and subscription state. Each
 * test opens the first home banner's movie and keeps its PlayerView in the player field. Playback
 * is judged by player.getPlayer() becoming non-null. A subscribed user plays, an unpaid user is
 * sent to the payment page, and a logged-out user gets the login alert. A subscription check that
 * gets no answer offers a retry, which plays once the server is back.
 */
package com.elmetor.apps.android;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.elmetor.apps.android.fragments.WebViewPaymentFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import icetea.com.hdvietplayer.player.PlayerView;
import icetea.com.hdvietplayer.player.VideoControllerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: pressing play checks the subscription; the payment page, the play link, the login alert. */
public class PlaybackTest extends AppHarness {

    /**
     * Set by openBannerMovie. Every test calls that before pressPlay or before reading the player.
     */
    private PlayerView player;

    private String actionBarTitle() {
        // The first text in the custom action bar view is taken as the title.
        return texts(activity.getSupportActionBar().getCustomView()).get(0);
    }

    /** Opens the movie of the home screen's first banner and waits for its details. */
    private void openBannerMovie() {
        waitForText("Royal Heirs");
        ((View) findText(screen(), "Royal Heirs").getParent()).findViewById(R.id.iv_image).performClick();
        idle();
        MoviePlayerFragment movie = waitForScreen(MoviePlayerFragment.class);
        waitForText("Hậu duệ hoàng gia");
        player = (PlayerView) movie.getView().findViewById(R.id.player_view);
    }

    private void pressPlay() {
        // The play control is found by its tag, not by an id.
        player.findViewWithTag(VideoControllerView.ControlButton.PLAY).performClick();
        idle();
    }

    @Test
    public void playSendsTheUnpaidUserToPaymentAndPlaysOnceSubscribed() {
        startMain();
        logIn();
        openBannerMovie();
        pressPlay();
        waitForScreen(WebViewPaymentFragment.class);
        assertEquals(activity.getString(R.string.payment), actionBarTitle());
        // No player was created, because the unpaid press went to payment instead.
        assertNull(player.getPlayer());
        // A link of the payment page to a bank app's scheme opens that app.
        WebView page = (WebView) current().getView().findViewById(R.id.wbPayment);
        // Feeds the link straight to the page's WebViewClient. The activity it starts must carry
        // that same link as its data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bankapp://pay?order=1");
        assertEquals("bankapp://pay?order=1", shadowOf(activity).getNextStartedActivity().getDataString());

        // Granted before going back, so the next press passes the subscription check.
        server.grantSubscription(USER_ID);
        activity.onBackPressed();
        waitForScreen(MoviePlayerFragment.class);
        pressPlay();
        waitFor("the player", new Condition() {
            @Override
            public boolean holds() {
                return player.getPlayer() != null;
            }
        });
        // The default episode is season 1, episode 1.
        assertNotNull(findText(player, "Royal Heirs - Mùa 1 Tập 1"));

        // The player asks for the default again (a negative position): the default episode plays.
        final PlayerView.Player first = player.getPlayer();
        ((MoviePlayerFragment) current()).onRequestLinkPlay(-1);
        // Only a different Player object counts, which shows the link was requested and played
        // again rather than the old player remaining.
        waitFor("the player again", new Condition() {
            @Override
            public boolean holds() {
                return player.getPlayer() != null && player.getPlayer() != first;
            }
        });
        assertNotNull(findText(player, "Royal Heirs - Mùa 1 Tập 1"));
    }

    @Test
    public void playAsksToLogInWhenLoggedOut() {
        startMain();
        openBannerMovie();
        pressPlay();
        waitForText(activity.getString(R.string.dialog_login_message));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button closes the alert and keeps the movie screen, and no player is
        // created.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertTrue(current() instanceof MoviePlayerFragment);
        assertNull(player.getPlayer());
    }

    @Test
    public void unansweredSubscriptionCheckOffersRetry() {
        startMain();
        logIn();
        openBannerMovie();
        // With the server cut off, the subscription check gets no answer and the network-error
        // dialog appears.
        cutOffServer();
        pressPlay();
        waitForText(activity.getString(R.string.dialog_network_error_message));
        assertTrue(current() instanceof MoviePlayerFragment);

        // The server is back and the user subscribed before Retry is pressed, so the retried check
        // passes and the player appears.
        reconnectServer();
        server.grantSubscription(USER_ID);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the player", new Condition() {
            @Override
            public boolean holds() {
                return player.getPlayer() != null;
            }
        });
    }
}
