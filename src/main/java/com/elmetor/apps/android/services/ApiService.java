/*
 * requestAPI and its two siblings all pass the Bundle to submit, which queues a task on the worker
 * pool. The task posts onPreExecute to the callback handler, then runs send, then posts the
 * outcome, carried in a Response, as one runnable. send does the cache lookup, builds the URL with
 * targetUrl and encodeParams, performs the HTTP exchange and decodes the body with read and
 * errorMessage. The cache map is shared by all workers, and the single callback thread is shared
 * by all requests, so no two callbacks ever run at the same time.
 */
package com.elmetor.apps.android.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends the app's HTTP requests. Each request runs as a task of a worker pool, so the Future it
 * returns can be cancelled with interruption; a cancelled task reports nothing more.
 * <p>
 * The request is described by a Bundle: "request_method" (0 GET, 1 POST), "request_url" and
 * "request_params" (a HashMap&lt;String,String&gt;, read when the request is sent). GET sends the
 * params in the query string, POST as a form body.
 * <p>
 * Callbacks run off the UI thread, on one callback thread that has a running Looper, so a
 * callback may build a Dialog. For every request: onPreExecute, then exactly one of onSuccess
 * (HTTP 2xx, the raw body), onError (any other status, with the server's "message" or the reason
 * phrase) or onNetworkError (no answer), then onPostExecute.
 * <p>
 * When the system property "api.base" is set, a request for scheme://HOST/PATH?QUERY is sent to
 * {api.base}/HOST/PATH?QUERY instead.
 */
public class ApiService {

    public interface ServiceCallback {
        void onPreExecute();

        void onSuccess(String result);

        void onError(int code, String msg);

        void onNetworkError();

        void onPostExecute();
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /**
     * Milliseconds: 15 s to connect and 30 s for each read. Either timeout raises a
     * SocketTimeoutException, an IOException, which send turns into status -1.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final ExecutorService executor;
    /**
     * Bound to one HandlerThread, so runnables from all requests run one by one in the order they
     * were posted.
     */
    private final Handler callbackHandler;
    /**
     * Answers of requests sent with cache=true, under request_url + request_params.toString().
     */
    private final Map<String, String> cache;

    public ApiService() {
        // A cached pool starts a new thread when none is idle, so requests never wait for one
        // another.
        executor = Executors.newCachedThreadPool();
        HandlerThread callbackThread = new HandlerThread("ApiService callbacks");
        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists.
        callbackThread.start();
        callbackHandler = new Handler(callbackThread.getLooper());
        cache = new ConcurrentHashMap<>();
    }

    /**
     * With cache=true a stored answer for the same url and params is delivered instead of
     * fetching, and a successful answer is stored.
     */
    public Future requestAPI(Bundle bundle, ServiceCallback callback, boolean cache) {
        return submit(bundle, callback, cache);
    }

    /**
     * For a data file (a subtitle) rather than an API answer: the body is delivered as text, as
     * it was read.
     */
    public Future requestAPIData(Bundle bundle, ServiceCallback callback, boolean cache) {
        // Same path as requestAPI; nothing here treats the body differently.
        return submit(bundle, callback, cache);
    }

    /**
     * For the statistics log, whose answer carries its own envelope: the caller unwraps it.
     */
    public Future requestAPILog(Bundle bundle, ServiceCallback callback, boolean cache) {
        // Same path as requestAPI; the unwrapping happens in the caller.
        return submit(bundle, callback, cache);
    }

    public void removeCache(String key) {
        // The key must be built as send builds it, url + params.toString(), or nothing is removed.
        cache.remove(key);
    }

    private Future submit(final Bundle bundle, final ServiceCallback callback, final boolean useCache) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called, so onPreExecute may still be waiting in the queue
                // while send already runs; the result is posted to the same queue afterwards and
                // so always runs after it.
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPreExecute();
                    }
                });

                final Response response = send(bundle, useCache);
                // Future.cancel(true) sets this flag. A blocking read is not necessarily cut
                // short, so a cancelled task is noticed here, once send has returned.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // -1 only comes from the IOException branch; a cached answer arrives as
                        // 200.
                        if (response.status < 0) {
                            callback.onNetworkError();
                        } else if (response.status >= 200 && response.status < 300) {
                            callback.onSuccess(response.body);
                        } else {
                            // Here body holds the error message, which is null when the error body
                            // had no usable "message" and there was no reason phrase either.
                            callback.onError(response.status, response.body);
                        }
                        callback.onPostExecute();
                    }
                });
            }
        });
    }

    private void deliver(Runnable runnable) {
        callbackHandler.post(runnable);
    }

    /**
     * Runs on the worker. For an error status the body of the Response is the message.
     */
    @SuppressWarnings("unchecked")
    private Response send(Bundle bundle, boolean useCache) {
        // A missing "request_method" means GET.
        int method = bundle.getInt("request_method", METHOD_GET);
        String url = bundle.getString("request_url");
        HashMap<String, String> params = (HashMap<String, String>) bundle.getSerializable("request_params");
        // Missing params are treated as empty, which makes the cache key url + "{}".
        if (params == null) {
            params = new HashMap<>();
        }

        String key = url + params.toString();
        if (useCache) {
            String cached = cache.get(key);
            if (cached != null) {
                // Served without any network call, always as 200 whatever 2xx status the original
                // answer had.
                return new Response(200, cached);
            }
        }

        HttpURLConnection connection = null;
        try {
            String query = encodeParams(params);
            String target = targetUrl(url);
            // A GET to ".../list?page=1" with {id=7} goes to ".../list?page=1&id=7", and without a
            // query in the url to ".../list?id=7". A POST leaves the URL alone and sends the pairs
            // as the body.
            if (method == METHOD_GET && query.length() > 0) {
                target += (target.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (method == METHOD_POST) {
                // setDoOutput must come before getOutputStream; the body is closed before
                // getResponseCode reads the answer.
                byte[] body = query.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            // This call performs the exchange for a GET, since nothing was written before it.
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                String body = read(connection.getInputStream());
                if (useCache) {
                    // Only 2xx bodies are stored; error answers are never cached.
                    cache.put(key, body);
                }
                return new Response(status, body);
            }
            // getErrorStream can be null when the server sent no body; read then returns null,
            // errorMessage returns null, and the reason phrase is used.
            String message = errorMessage(read(connection.getErrorStream()));
            if (message == null) {
                message = connection.getResponseMessage();
            }
            return new Response(status, message);
        } catch (IOException e) {
            // Covers unknown hosts, refused connections, timeouts, malformed URLs and failures
            // while reading the body; all of them become a network error with no body.
            return new Response(-1, null);
        } finally {
            if (connection != null) {
                // Runs on every path, including a cache miss that failed.
                connection.disconnect();
            }
        }
    }

    /**
     * The URL the request goes to: unchanged, or moved under the api.base setting.
     */
    public static String targetUrl(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.length() == 0) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        return base + "/" + (schemeEnd < 0 ? url : url.substring(schemeEnd + 3));
    }

    /**
     * key=value pairs joined by &amp;, URL-encoded. A null value is sent empty.
     */
    private static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        // Pairs come out in HashMap iteration order, so their order in the query or body is not
        // the order they were put in.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes "+".
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            builder.append('=');
            if (entry.getValue() != null) {
                // A null value produces "key=".
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks and keeps the whole body in memory before decoding.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream on success and on failure alike.
            in.close();
        }
    }

    /**
     * The "message" of an error body {"message":"..."}, or null when there is none.
     */
    private static String errorMessage(String body) {
        if (body == null) {
            return null;
        }
        try {
            // Malformed JSON throws JsonSyntaxException, and a "message" that is an object or
            // array makes getAsString throw. Both are RuntimeExceptions caught below, so they end
            // in null, just as a JSON array or plain string does.
            JsonElement element = new JsonParser().parse(body);
            if (element.isJsonObject()) {
                JsonElement message = element.getAsJsonObject().get("message");
                if (message != null && !message.isJsonNull()) {
                    return message.getAsString();
                }
            }
        } catch (RuntimeException e) {
            // Not JSON: the reason phrase is used instead.
        }
        return null;
    }

    /**
     * Carries the outcome from the worker to the callback runnable; its fields are final and are
     * never changed after construction.
     */
    private static class Response {
        /**
         * The HTTP status, or -1 when no answer came.
         */
        final int status;
        /**
         * The success body, the cached body, the error message, or null.
         */
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
