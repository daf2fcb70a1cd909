package com.umeng.comm.core;

import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import standin.CommunityServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the community stand-in for each test and points the SDK at it.
 */
public abstract class CommunityTestBase {

    protected CommunityServer server;
    protected CommunitySDK sdk;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port for each test.
        server = CommunityServer.start(0);
        CommConfig.setBaseUrl(server.baseUrl());
        // CommConfig is static; clearing the login keeps one test's session out of the next.
        CommConfig.setLogin(null, null);
        sdk = CommunityFactory.getCommSDK(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs an async call and waits, letting the main looper run, for its listener's result. */
    protected static <T> T await(Class<T> type, Consumer<SimpleFetchListener<T>> call) {
        // One-element arrays let the anonymous listener hand its result to the waiting code.
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        call.accept(new SimpleFetchListener<T>() {
            @Override
            public void onComplete(T response) {
                // Listeners are expected on the main thread; a call from any other thread trips
                // this assertion.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                result[0] = response;
                done[0] = true;
            }
        });
        waitFor(done);
        // cast lets null through, so a null response reaches the caller as null.
        return type.cast(result[0]);
    }

    /** A CommListener handing its result to the given listener. */
    protected static CommListener comm(SimpleFetchListener<Response> listener) {
        return new CommListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Response response) {
                listener.onComplete(response);
            }
        };
    }

    protected static void waitFor(boolean[] done) {
        // The 20 s cap turns a missing callback into a "no callback" failure instead of a hang.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done[0]) {
            assertTrue("no callback", System.currentTimeMillis() < deadline);
            // Callbacks posted to the main looper run only when the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets network threads make progress between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs a user in through the SDK and returns the status the listener got. */
    protected int login(String id, String name) {
        CommUser user = new CommUser();
        user.id = id;
        user.name = name;
        int[] status = new int[1];
        boolean[] done = new boolean[1];
        sdk.loginToUmengServer(RuntimeEnvironment.getApplication(), user, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, CommUser commUser) {
                status[0] = code;
                done[0] = true;
            }
        });
        waitFor(done);
        return status[0];
    }
}
