package com.analytics.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.util.OnStatsEverListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the statistics SDK's client (the SDK can't be had): each call is an HTTP GET of the
 * given URL with the site id and channel as parameters, handing back what the server answers.
 */
public class StatsClient {

    private static StatsClient instance;

    public static synchronized StatsClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatsClient();
        }
        return instance;
    }

    /**
     * @return the answer's body; null when the request failed
     */
    public String fetchInfo(String url, String siteId, String channel) {
        try {
            return get(url, siteId, channel);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reports in the background and tells the listener on the main thread.
     */
    public void report(String url, String siteId, String channel, OnStatsEverListener listener) {
        new Thread(() -> {
            String answer;
            boolean success = true;
            try {
                answer = get(url, siteId, channel);
            } catch (IOException e) {
                answer = e.getMessage();
                success = false;
            }
            boolean reported = success;
            String response = answer;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onStatsEver(reported, response);
                }
            });
        }).start();
    }

    private static String get(String url, String siteId, String channel) throws IOException {
        String query = "site=" + URLEncoder.encode(siteId, "UTF-8") + "&channel="
                + URLEncoder.encode(channel, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(
                url + (url.contains("?") ? "&" : "?") + query).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
