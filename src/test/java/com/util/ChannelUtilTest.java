package com.util;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {

    @Test
    public void theChannelTravelsWithFetchesAndReports() throws Exception {
        // The handler echoes back the query it received, so the answer shows which parameters were
        // sent.
        HttpServer stats = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stats.createContext("/", exchange -> {
            byte[] answer = ("got " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        stats.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + stats.getAddress().getPort() + "/info";
            // The test app's channel reads "official", and fetchInfo sends it after site in the
            // query.
            assertEquals("official", ChannelUtil.getChannel(context));
            assertEquals("got site=s1&channel=official", ChannelUtil.fetchInfo(url, "s1", context));

            String[] heard = new String[1];
            // report answers later through the callback, while the main looper is idled, with a
            // success flag and the response body.
            ChannelUtil.report(url, "s2", context, (success, response) ->
                    heard[0] = success + " " + response);
            // The 10 s cap: if nothing arrives, heard stays null and the assertion fails.
            long deadline = System.currentTimeMillis() + 10000;
            while (heard[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals("true got site=s2&channel=official", heard[0]);
        } finally {
            stats.stop(0);
        }
    }
}
