/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Downloads from the first path that answers, off the main thread, and answers on the main thread. */
public class IgnitionDownloadManager {

    public static class Response {
        /** The last path's failure when none answered, else null. */
        public Exception err;
        public String body;
    }

    public interface Callback {
        void onResponse(Response response);
    }

    public void downloadFromPaths(String[] paths, Activity activity, Callback callback) {
        new Thread(() -> {
            Response response = new Response();
            for (String path : paths) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + connection.getResponseCode() + " from " + path);
                    try (InputStream in = connection.getInputStream()) {
                        response.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    response.err = null;
                    break;
                } catch (IOException e) {
                    response.err = e;
                }
            }
            activity.runOnUiThread(() -> callback.onResponse(response));
        }, "IgnitionDownload").start();
    }
}
