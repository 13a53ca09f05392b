/*
 * Sends GET requests through one shared OkHttpClient, either blocking and returning the raw
 * Response, or queued and returning the body text. On the queued path every outcome, a malformed
 * URL included, goes through ThreadDispatcher. The callback therefore runs on the main thread and
 * never inside request itself.
 */
package com.library.common.net;

import com.library.common.thread.ThreadDispatcher;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** HTTP GET over one OkHttpClient. */
public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    /** Called on the main thread. */
    public interface ResponseCallback {
        void onError(Exception e);

        void onSuccess(String body);
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** Blocking; null when the URL is invalid or the request fails. */
    public Response get(String url) {
        // Runs on the calling thread, so that must not be the main thread; the caller owns the
        // returned Response and must close it.
        try {
            return client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Asynchronous; the body of a successful response, or the error. */
    public void request(String url, ResponseCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            ThreadDispatcher.post(() -> callback.onError(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadDispatcher.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, e.g. 404, becomes IOException "HTTP 404" and goes to
                    // onError; try-with-resources closes the body in both cases.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // The whole body is read into a string here, on OkHttp's thread, before the
                    // result is posted.
                    String text = body.string();
                    ThreadDispatcher.post(() -> callback.onSuccess(text));
                } catch (IOException e) {
                    ThreadDispatcher.post(() -> callback.onError(e));
                }
            }
        });
    }
}
