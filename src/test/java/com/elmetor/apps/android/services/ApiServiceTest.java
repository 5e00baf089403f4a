/*
 * Checks ApiService.requestAPI against a local HttpServer. Each outcome must give onPreExecute,
 * one result callback and onPostExecute, in that order and on a worker thread with a Looper. The
 * api.base property moves a request's host and path under the base URL. setUp clears api.base and
 * tearDown puts back what was there, so the property set by one test does not leak into others.
 * send waits on a latch released by onPostExecute, so each test's list is complete when compared.
 */
package com.elmetor.apps.android.services;

import android.os.Bundle;
import android.os.Looper;

import com.elmetor.apps.android.FlixApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules every screen rests on: the callback order for each outcome, and the api.base setting.
 * A small HTTP server in the test answers "/ok" with 200, "/denied" with 401 and a message, and
 * any other path with the request's path and query.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private HttpServer server;
    private String serverUrl;
    private String savedBase;

    @Before
    public void setUp() throws IOException {
        // clearProperty returns the old value, kept for tearDown; with it cleared, requests go to
        // the exact URL given.
        savedBase = System.clearProperty("api.base");
        // Port 0 lets the system choose a free port; the real one is read back for serverUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/ok")) {
                    answer(exchange, 200, "{\"Status\":2}");
                } else if (path.equals("/denied")) {
                    answer(exchange, 401, "{\"message\":\"Sai mật khẩu\"}");
                } else {
                    // Echoing the path and query shows where a rewritten request actually landed.
                    answer(exchange, 200, exchange.getRequestURI().toString());
                }
            }
        });
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (savedBase != null) {
            System.setProperty("api.base", savedBase);
        } else {
            System.clearProperty("api.base");
        }
    }

    @Test
    public void successGivesPreSuccessPost() throws Exception {
        assertEquals(Arrays.asList("pre", "success {\"Status\":2}", "post"), send(serverUrl + "/ok"));
    }

    @Test
    public void httpErrorGivesStatusAndMessage() throws Exception {
        assertEquals(Arrays.asList("pre", "error 401 Sai mật khẩu", "post"), send(serverUrl + "/denied"));
    }

    @Test
    public void unreachableHostGivesNetworkError() throws Exception {
        // Binding and closing at once leaves a local port with no listener, so the request fails
        // to connect.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        assertEquals(Arrays.asList("pre", "network", "post"), send("http://127.0.0.1:" + closedPort + "/ok"));
    }

    @Test
    public void apiBaseMovesRequestUnderIt() throws Exception {
        System.setProperty("api.base", serverUrl);
        assertEquals(Arrays.asList("pre", "success /some.host/path?x=1", "post"),
                send("https://some.host/path?x=1"));
    }

    /**
     * Sends a GET with no params and returns the callbacks in the order they came, each checked
     * to run off the main thread on a thread with a Looper.
     */
    private List<String> send(String url) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putInt("request_method", 0);
        bundle.putString("request_url", url);
        bundle.putSerializable("request_params", new HashMap<String, String>());

        // Callbacks are added on the worker thread and read on the test thread, so the list is
        // synchronized.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        FlixApplication.getApiService().requestAPI(bundle, new ApiService.ServiceCallback() {
            private void record(String event) {
                // A wrong thread is marked in the event text rather than asserted, because an
                // assertion thrown on the worker would not fail the test; the mark makes the list
                // comparison fail instead.
                boolean workerWithLooper = Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper();
                events.add(workerWithLooper ? event : event + " (wrong thread)");
            }

            @Override
            public void onPreExecute() {
                record("pre");
            }

            @Override
            public void onSuccess(String result) {
                record("success " + result);
            }

            @Override
            public void onError(int code, String msg) {
                record("error " + code + " " + msg);
            }

            @Override
            public void onNetworkError() {
                record("network");
            }

            @Override
            public void onPostExecute() {
                record("post");
                // Counting down only in onPostExecute means send returns after the last callback.
                done.countDown();
            }
        }, false);
        // If onPostExecute never comes within 20 s the test fails here rather than hanging.
        assertTrue("no onPostExecute", done.await(20, TimeUnit.SECONDS));
        return events;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is that of the UTF-8 bytes, not the characters, since the 401 message holds
        // multibyte letters.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
