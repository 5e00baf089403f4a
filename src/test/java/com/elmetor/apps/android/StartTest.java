/*
 * Checks how the launcher routes on the config status the test server answers with. Status 2 shows
 * a region popup on the first start only, then opens the main screen. Statuses 1, 0 and 7 each
 * show their own dialog, and an unreachable server shows a reload button. startSplash resets
 * Robolectric's list of started activities and remembers the latest dialog, so waitForDialog and
 * waitForStarted see only what this start produced. Each test may start the splash several times
 * in a row, changing the server's status between starts.
 */
package com.elmetor.apps.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elmetor.apps.android.utilities.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher asks for the config and routes by its status. */
public class StartTest extends AppHarness {

    /**
     * The launcher from the latest startSplash; before is the dialog already showing then, which
     * waitForDialog must not count.
     */
    private Activity splash;
    private Dialog before;

    /** Starts the launcher as Android would; it asks for the config after 3 s of its own. */
    private void startSplash() {
        // Intents left from an earlier start would otherwise be taken for this start's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        before = ShadowDialog.getLatestDialog();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private Dialog waitForDialog() {
        waitFor("a dialog", new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog persists across starts, so it must differ from the one
                // remembered and be showing.
                return dialog != null && dialog != before && dialog.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private Intent waitForStarted() {
        // A one-slot array carries the intent out of the anonymous condition.
        final Intent[] started = new Intent[1];
        waitFor("a started activity", new Condition() {
            @Override
            public boolean holds() {
                // Each call takes the next recorded intent off the list, so it is kept as soon as
                // one appears.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void statusTwoOpensTheMainScreenAfterTheRegionPopupShownOnce() {
        startSplash();
        Dialog popup = waitForDialog();
        assertNotNull("the region popup", findText(popup.getWindow().getDecorView(), "Hiện bạn đang sử dụng múi giờ"));
        assertNotNull(findText(popup.getWindow().getDecorView(), "Việt Nam (GMT+7)"));
        // The region the content is shown for starts checked.
        RadioGroup regions = (RadioGroup) popup.findViewById(R.id.rbgButton);
        // The checked radio button's label must appear in the popup's message, so the message
        // names the current region.
        String current = ((RadioButton) regions.findViewById(regions.getCheckedRadioButtonId())).getText().toString();
        assertTrue(findText(popup.getWindow().getDecorView(), "Hiện bạn đang sử dụng múi giờ").getText().toString().contains(current));
        popup.findViewById(R.id.btnUpdate).performClick();
        assertNotNull(findText(popup.getWindow().getDecorView(), "Cập nhật múi giờ thành công!"));
        popup.findViewById(R.id.ivClose).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(splash.findViewById(R.id.ll_check_version).getVisibility() == View.GONE);

        // A second start goes straight on, without the popup.
        startSplash();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // The latest dialog is still the first popup, so the second start showed none.
        assertTrue(ShadowDialog.getLatestDialog() == popup);

        // Left during its delay, the splash opens nothing when the config comes.
        server.setConfigStatus(3);
        startSplash();
        // Back is pressed during the 3 s delay, before the config request is answered.
        splash.onBackPressed();
        waitFor("the config", new Condition() {
            @Override
            public boolean holds() {
                // The stored config's status turning 3 means the response was handled, so the
                // check that nothing opened comes after it.
                return Utilities.getPersistentData().getConfig().getStatus() == 3;
            }
        });
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void otherStatusesShowTheirDialogs() {
        server.setConfigStatus(1);
        startSplash();
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), splash.getString(R.string.dialog_version_message)));
        // For status 1 the negative button is the one that goes on later.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("later goes on to the main screen",
                MainActivity.class.getName(), waitForStarted().getComponent().getClassName());

        server.setConfigStatus(0);
        startSplash();
        dialog = (AlertDialog) waitForDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), splash.getString(R.string.dialog_force_update_message)));
        // For status 0 the negative button exits; the splash finishes and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue("exit closes the app", splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.setConfigStatus(7);
        startSplash();
        dialog = (AlertDialog) waitForDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), splash.getString(R.string.dialog_invalid_version_message)));
        // For status 7 the positive button closes the app.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerShowsReloadWhichRetries() throws Exception {
        String base = System.getProperty("api.base");
        // Port 0 gives a free port; closing the socket leaves a port nothing listens on, so the
        // connection is refused at once.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("api.base", "http://127.0.0.1:" + socket.getLocalPort());
        socket.close();

        startSplash();
        final View reload = splash.findViewById(R.id.tv_reload);
        waitFor("the reload button", new Condition() {
            @Override
            public boolean holds() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, splash.findViewById(R.id.ll_check_version).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The real base is restored before the retry so the reload reaches the server.
        System.setProperty("api.base", base);
        reload.performClick();
        // The button hides right on the click, before the retried request returns.
        assertEquals(View.GONE, reload.getVisibility());
        assertNotNull("the region popup after the retry", findText(waitForDialog().getWindow().getDecorView(),
                "Hiện bạn đang sử dụng múi giờ"));
    }
}
