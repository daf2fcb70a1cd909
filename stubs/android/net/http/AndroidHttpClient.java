package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Stand-in for Android's AndroidHttpClient, which SDK 35 no longer has: an httpclient 4.5 client
 * for plain HTTP with a pooled, thread-safe connection manager (one client serves many threads),
 * no automatic decompression and no redirects followed, as the platform's was.
 */
public final class AndroidHttpClient {

    public static HttpClient newInstance(String userAgent) {
        // Only http is registered here. Android's client also registered https.
        return HttpClientBuilder.create().setUserAgent(userAgent).disableContentCompression()
                .disableRedirectHandling()
                .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
                        .<ConnectionSocketFactory> create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .build();
    }
}
