package com.umeng.comm.core;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.dispatcher.NetworkFlinger;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.ResFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules every community job rests on: where parameters go, and which error a listener gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest extends CommunityTestBase {

    @Test
    public void getAndDeleteCarryTheirParamsInTheUrlAndPostInTheBody() {
        // Logging in with token "tok" makes attachParams put access_token first in the query.
        CommConfig.setLogin(null, "tok");
        // The two-argument constructor puts its params in the URL, as GET does.
        Request<Response> get = new Request<Response>("/v2/feed/search", null);
        get.setBaseUrl("http://host/");
        // Params keep insertion order. The space becomes '+', other characters become UTF-8
        // percent escapes, and a list repeats its key once per element.
        get.addBodyParams("keywords", "虚拟 现实");
        get.addBodyParams("feed_ids", List.of("a", "b"));
        get.attachParams();
        assertEquals("http://host/v2/feed/search?access_token=tok&keywords=%E8%99%9A%E6%8B%9F+"
                + "%E7%8E%B0%E5%AE%9E&feed_ids=a&feed_ids=b", get.generateUrl());

        // Without attachParams there is no access_token. A base with no trailing slash and a path
        // with no leading one are still joined by a single slash.
        Request<Response> delete = new Request<Response>(HttpType.DELETE, "v2/feed/", null);
        delete.setBaseUrl("http://host");
        delete.addBodyParams("feed_id", "f1");
        assertEquals("http://host/v2/feed/?feed_id=f1", delete.generateUrl());

        // POST body params stay out of the URL; only the token goes into the query.
        Request<Response> post = new Request<Response>(HttpType.POST, "v2/feed/like", null);
        post.setBaseUrl("http://host/");
        post.addBodyParams("feed_id", "f1");
        post.attachParams();
        assertEquals("http://host/v2/feed/like?access_token=tok", post.generateUrl());
    }

    @Test
    public void localFailuresGiveMinusOneAndMinus101() {
        ResFinder.initContext(RuntimeEnvironment.getApplication());
        // A null request answers -1 at once.
        assertEquals(-1, new NetworkFlinger().performRequestSync(null).errCode);

        // An empty base URL gives -1 and a port with nothing listening gives -101, each with its
        // own message.
        CommConfig.setBaseUrl("");
        SimpleResponse invalid = await(SimpleResponse.class, l -> sdk.postLike("f100", l));
        assertEquals(-1, invalid.errCode);
        assertEquals("无效的请求", invalid.errMsg);

        String closed = server.baseUrl();
        server.stop();
        CommConfig.setBaseUrl(closed);
        SimpleResponse refused = await(SimpleResponse.class, l -> sdk.postLike("f100", l));
        assertEquals(-101, refused.errCode);
        assertEquals("无法连接到服务器，请检查您的网络", refused.errMsg);
    }

    @Test
    public void errorPagesInARowEachReachTheirListener() throws Exception {
        // Every path answers 500 with an HTML page.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = "<html>server error</html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(500, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        failing.start();
        try {
            CommConfig.setBaseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            // Three calls in a row each reach their listener with null, so one failure does not
            // stop later callbacks.
            for (int i = 0; i < 3; i++) {
                assertNull(await(SimpleResponse.class, l -> sdk.postLike("f100", l)));
            }
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void anAnswerWithoutJsonReachesTheListenerAsNull() {
        // The slot starts non-null, so the null assertion proves the listener ran.
        Response[] heard = {new Response(null)};
        // The path resolves against the test's base URL. Its answer is not JSON, so perform and
        // the listener both get null.
        Request<Response> request = new Request<Response>("images/none", null);
        request.setRequestListener(new com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                heard[0] = response;
            }
        });
        assertNull(request.perform(Response.class));
        assertNull(heard[0]);
    }
}
