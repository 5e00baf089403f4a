/*
 * Starts a server program in a child JVM, stores the address it prints in the api.base system
 * property, then runs the app under Robolectric from the launcher activity to the activity it
 * starts, printing the visible text of each screen. The class-level setup and teardown bracket the
 * single test: the property has to be set before Robolectric creates the application, and it is
 * cleared and the child destroyed only after the test. Between steps, idle() lets real time and
 * the main looper's paused clock move together, so background network work and the UI work it
 * posts both finish. texts() walks the view tree and feeds both the printout and the check that
 * decides when the second screen has settled.
 */
package com.elmetor.apps.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not part of the normal test run (its name matches none of surefire's
 * defaults): starts the stand-in API server as its own program, points the app at it, launches the manifest's
 * launcher as Android would, follows the activity it starts and prints what each screen shows.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The child JVM that runs the server. It is set in startServer and destroyed in stopServer, so
     * it lives for the whole class.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stand-in server runs as its own program on a free port and prints its address;
        // api.base points the app at it before Robolectric creates the application.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), StubServer.class.getName(), "0").start();
        // readLine blocks until the child writes its first line, so the test never starts before
        // the address is known. A child that exits without output yields null here, which
        // System.setProperty rejects with a NullPointerException, failing the class setup.
        System.setProperty("api.base", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so that a later test class in the same JVM does not inherit an
        // address whose server is gone.
        System.clearProperty("api.base");
        server.destroy();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume and makes its window
        // visible, so the decor view has children to print.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash.getWindow().getDecorView());

        // The launcher waits, asks for the config, then starts the next activity (a popup first
        // may ask for the region: the user confirms and closes it).
        Intent next = null;
        // At most 300 rounds of idle(), each sleeping 100 ms, gives the launcher about 30 s to
        // start something.
        for (int i = 0; i < 300 && next == null; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning a dialog after it closes, so isShowing stops the
            // popup from being clicked again; the btnUpdate lookup tells the region popup apart
            // from any other dialog.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnUpdate) != null) {
                print("Region popup", dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.btnUpdate).performClick();
                print("Region popup", dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.ivClose).performClick();
            }
            // getNextStartedActivity removes the intent from the shadow's queue, so each started
            // activity is seen once.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            print("SplashActivity", splash.getWindow().getDecorView());
            throw new AssertionError("the launcher started no activity");
        }

        // The intent names its target only as a class name. Loading that class and building it
        // with the same intent recreates what the launcher asked for, extras included.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(type, next).setup().get();
        // Wait for the network answers until what the screen shows stays the same for 2 s.
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<String>());
        // same counts consecutive unchanged snapshots, and any change resets it to 0. For example,
        // if the texts last change at round 5, same reaches 20 at round 25, about 2 s later. The
        // 300-round cap ends a screen that never settles, and the print below still shows it.
        for (int i = 0, same = 0; i < 300 && same < 20; i++) {
            idle();
            List<String> now = texts(main.getWindow().getDecorView(), new ArrayList<String>());
            same = now.equals(shown) ? same + 1 : 0;
            shown = now;
        }
        print(type.getSimpleName(), main.getWindow().getDecorView());
    }

    /** Runs the main looper's due work, with the clock and the real worker threads moving on. */
    private static void idle() throws InterruptedException {
        // The real sleep lets worker threads finish their network calls. idleFor then advances the
        // paused main-looper clock by the same 100 ms and runs what they posted and any timers now
        // due.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    private static List<String> texts(View view, List<String> out) {
        // A view that is not VISIBLE skips its whole subtree, so children of a hidden container
        // add nothing even if they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            // Trimming drops text that is only whitespace along with empty text.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
