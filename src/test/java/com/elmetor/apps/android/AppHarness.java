/*
 * Base class for the Robolectric app tests. Before each test a StubServer starts on a free port
 * and the api.base property points at it; after the test both are undone. Waiting works by
 * polling: idle sleeps so the worker threads move on, then advances the main looper, and waitFor
 * repeats this until a condition holds or 20 s pass. Views are looked up from screen(), which is
 * the showing dialog or else the activity, mostly by their visible text through findText. tap,
 * tapId and openMenu click the way a touch would. recordRequests installs a JVM-wide response
 * cache that logs requests, and stopRecording removes it after every test.
 */
package com.elmetor.apps.android;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetor.apps.android.models.ui.SlideMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app tests share: the stand-in server in-process with api.base pointing at it, the
 * app started from MainActivity (the manifest's FlixApplication runs first), and the moves a
 * person makes: the slide menu, taps on what a screen shows, typing, waiting for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** Registered user of stubs/server/data.json. */
    protected static final String PHONE = "0912345678";
    protected static final String PASSWORD = "123456";
    protected static final String USER_ID = "1001";

    protected StubServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        // Port 0 lets the OS pick a free port, which is then read back through getPort for
        // api.base.
        server = StubServer.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // Cleared before the stop, so nothing that runs later points at a closed server.
        System.clearProperty("api.base");
        server.stop();
    }

    /**
     * From now on records the requests the app sends, each as its path under api.base and its
     * decoded query (e.g. "/rest.video-service.example/search?keyword=..."; a POST's form body is
     * not in it): the JVM's response cache, which every HttpURLConnection asks first, notes them.
     */
    protected List<String> recordRequests() {
        // Copy-on-write, because the app's worker threads add to the list while the test thread
        // reads it.
        final List<String> sent = new CopyOnWriteArrayList<>();
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                sent.add(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
                // Returning null means nothing is cached, so the connection goes on to the server.
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Nothing is stored, so no answer is ever served from this cache.
                return null;
            }
        });
        return sent;
    }

    @After
    public void stopRecording() {
        // Runs after every test, including those that never recorded, so no cache is left over to
        // log a later test's requests.
        ResponseCache.setDefault(null);
    }

    /** Starts the main screen and waits for the home screen's answer. */
    protected MainActivity startMain() {
        // setup runs create, start and resume, then makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The home screen shows this text once its data has arrived, so this returns only after
        // the first answer.
        waitForText("Clip hot");
        return activity;
    }

    /** The system ends the app behind the screen shown, then starts it again from its saved state. */
    protected void restartFromSavedState() {
        Bundle state = new Bundle();
        // The same order the system uses: the state is saved between pause and stop, and the old
        // activity is destroyed before a new one is built from the bundle.
        controller.pause().saveInstanceState(state).stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        idle();
    }

    /** Points the app at a port nothing listens on, so its requests get no answer. */
    protected static void cutOffServer() {
        try {
            java.net.ServerSocket socket = new java.net.ServerSocket(0);
            // The socket is bound only to learn a free port and is closed at once, so connections
            // to that port are refused.
            System.setProperty("api.base", "http://127.0.0.1:" + socket.getLocalPort());
            socket.close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app at the stand-in server again, after cutOffServer. */
    protected void reconnectServer() {
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
    }

    /** Runs the main looper's due work while the worker threads and the clock move on. */
    protected static void idle() {
        try {
            // Gives the worker threads real time, which the looper's clock does not drive.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Advances the main looper's clock by 50 ms and runs every task that falls due by then,
        // postDelayed callbacks included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected interface Condition {
        boolean holds();
    }

    protected static void waitFor(String what, Condition condition) {
        // A 20-second wall-clock limit. The condition is checked before each idle, so one that
        // already holds returns without running the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
        }
    }

    /** The screen shown in the content container. */
    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T waitForScreen(final Class<T> type) {
        waitFor(type.getSimpleName(), new Condition() {
            @Override
            public boolean holds() {
                // The view is required too, because a fragment that has been added but has not
                // built its view would make findViewById fail.
                return type.isInstance(current()) && current().getView() != null;
            }
        });
        return (T) current();
    }

    /** The window the person sees: the latest dialog while one shows, else the activity. */
    protected View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing decides which window is used.
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    protected void waitForText(final String text) {
        waitFor("\"" + text + "\" on " + current(), new Condition() {
            @Override
            public boolean holds() {
                return findText(screen(), text) != null;
            }
        });
    }

    protected boolean shows(String text) {
        return findText(screen(), text) != null;
    }

    /** Taps what shows the text: its clickable ancestor, or its row in a list or grid. */
    protected void tap(String text) {
        waitForText(text);
        View view = findText(screen(), text);
        while (view != null) {
            // At each level an AdapterView parent is checked before the view's own listeners, so a
            // row is clicked through its list with the position it holds.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                idle();
                return;
            }
            // Climbs to the parent. The root's parent is not a View, which ends the loop.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        fail("nothing to tap for \"" + text + "\"");
    }

    protected void tapId(int id) {
        View view = screen().findViewById(id);
        // A missing or hidden view fails the test instead of being clicked.
        assertTrue("no view to tap", view != null && view.isShown());
        view.performClick();
        idle();
    }

    /**
     * setText fires the field's TextWatchers. Nothing is idled here, so the next tap sees the text
     * at once.
     */
    protected void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    /** Scrolls a list, grid or recycler view to the row at position (-1: its last), as a swipe does. */
    protected static void scrollTo(View list, int position) {
        if (list instanceof android.widget.AbsListView) {
            android.widget.AbsListView rows = (android.widget.AbsListView) list;
            // -1 means the last row: with 25 rows it selects row 24.
            rows.setSelection(position < 0 ? rows.getCount() - 1 : position);
        } else {
            // Anything that is not an AbsListView is cast to RecyclerView, so any other view
            // throws ClassCastException.
            android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) list;
            rows.scrollToPosition(position < 0 ? rows.getAdapter().getItemCount() - 1 : position);
        }
        idle();
    }

    /** How many of the recorded requests went to the path (e.g. "/rest.streaming.example/movie/getbytag"). */
    protected static int requestsTo(List<String> sent, String path) {
        int n = 0;
        for (String request : sent) {
            // Counts the exact path, or the path followed by a query. For the path "/a/b",
            // "/a/b?x=1" counts but "/a/bc" does not.
            if (request.equals(path) || request.startsWith(path + "?")) n++;
        }
        return n;
    }

    /** The title the action bar shows. */
    protected String barTitle() {
        return ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString();
    }

    /** The grid of the screen shown. */
    protected GridView grid() {
        return (GridView) current().getView().findViewById(R.id.gv);
    }

    /**
     * Waits for the grid to show count rows after a page was asked for. Each time the worker
     * threads have had their turn, before the main looper runs, the grid and its adapter still
     * agree on the rows: a page joins the adapter's list on the UI thread only.
     */
    protected static void waitForPage(GridView grid, int count) {
        long end = System.currentTimeMillis() + 20000;
        // Does not use idle(), because the check has to fall between the sleep and the looper run.
        while (grid.getCount() != count) {
            assertTrue("timed out waiting for " + count + " rows", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // At this point the workers have run but the UI thread has not. A page added to the
            // adapter's list off the UI thread would make the adapter count more rows than the
            // grid last saw.
            assertEquals("rows changed off the UI thread", grid.getCount(), grid.getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Scrolls a grid of a full first page to its end, waits for the next page, then scrolls to the
     * end again: a short page asks for nothing more.
     */
    protected void pageToTheEnd(GridView grid, int firstPage, int all) {
        // For a first page of 20 and 30 rows in all: scrolling to row 19 asks for the next page,
        // the wait lasts until there are 30 rows, and scrolling to row 29 then asks for nothing.
        // The final idle lets a request set off by that scroll be sent and recorded.
        assertEquals(firstPage, grid.getCount());
        scrollTo(grid, -1);
        waitForPage(grid, all);
        scrollTo(grid, -1);
        idle();
    }

    /** Each recorded request to the path carries the sign of the parameters it is sent with. */
    protected static void assertSigned(List<String> sent, String path) {
        for (String request : sent) {
            if (!request.startsWith(path + "?")) continue;
            java.util.HashMap<String, String> params = new java.util.HashMap<>();
            // The recorded query is already decoded. Each pair is split at its first '=', so a
            // value that holds '=' stays whole.
            for (String pair : request.substring(path.length() + 1).split("&")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // A request without a sign gives null here, and no computed sign equals null.
            String sign = params.remove("sign");
            assertEquals(request, com.elmetor.apps.android.utilities.RequestUtils.getSign(params), sign);
        }
    }

    /** Opens the slide menu and taps its entry. */
    protected void openMenu(String title) {
        activity.getLeftMenu().showMenu();
        ListView menu = (ListView) activity.getLeftMenu().getMenu();
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            // Divider rows are skipped before their title is compared.
            if (!((SlideMenuItem) item).isDivider() && title.equals(((SlideMenuItem) item).getTitle())) {
                // No row view is passed; the list's item listener gets the position and the id,
                // both i.
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu entry " + title);
    }

    /** Taps the entry of the popup menu showing now (a v7 PopupMenu shows in a window of its own). */
    protected void tapPopupMenu(final String text) {
        // A one-slot array, so the anonymous Condition can hand the found view back.
        final View[] entry = new View[1];
        waitFor("popup menu entry " + text, new Condition() {
            @Override
            public boolean holds() {
                android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
                String[] names = windows.getViewRootNames();
                // Searches the newest root first and stops once an entry is found. Only roots
                // named as popup windows are searched.
                for (int i = names.length - 1; i >= 0 && entry[0] == null; i--) {
                    entry[0] = names[i].startsWith("PopupWindow") ? findText(windows.getRootView(names[i]), text) : null;
                    // Climbs from the text up to the view directly under the AdapterView, which is
                    // the row that an item click takes.
                    while (entry[0] != null && !(entry[0].getParent() instanceof AdapterView)) {
                        entry[0] = entry[0].getParent() instanceof View ? (View) entry[0].getParent() : null;
                    }
                }
                return entry[0] != null;
            }
        });
        AdapterView<?> list = (AdapterView<?>) entry[0].getParent();
        int position = list.getPositionForView(entry[0]);
        list.performItemClick(entry[0], position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Logs the registered user in through the app's own login screens. */
    protected void logIn() {
        // Unlike enterPhone, this does not wait for LoginFragment1 before typing.
        openMenu(activity.getString(R.string.login));
        type(R.id.et_phone, PHONE);
        tapId(R.id.btn_submit);
        waitFor("the password step", new Condition() {
            @Override
            public boolean holds() {
                // Waits for the password field rather than a screen class. The method ends once a
                // profile is in memory, without waiting for the home screen.
                return screen().findViewById(R.id.et_password) != null;
            }
        });
        type(R.id.et_password, PASSWORD);
        tapId(R.id.btn_submit);
        waitFor("the login", new Condition() {
            @Override
            public boolean holds() {
                return com.elmetor.apps.android.utilities.Utilities.getUserProfile() != null;
            }
        });
    }

    /** The visible TextView under the view whose text is or starts with the given text. */
    protected static TextView findText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compares a trimmed prefix, so "Clip hot" matches a view showing " Clip hot now".
        // Children are searched depth-first, and the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, but a text of only spaces is added as the empty string after
        // trimming.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
