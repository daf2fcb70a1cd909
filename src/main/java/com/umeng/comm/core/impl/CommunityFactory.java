package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands out the one CommunitySDK. Each of its methods runs on the API implementation that has a
 * public method of the same signature: the feed, user, topic, like, comment, search, recommend
 * and album implementations, in that order (initSDK and logout are UserAPIImpl's).
 */
public class CommunityFactory {

    private static CommunitySDK sCommunitySDK;

    /**
     * The proxy is built once. The method is synchronized so that concurrent first calls share
     * that one instance. The context is not used here.
     */
    public static synchronized CommunitySDK getCommSDK(Context context) {
        if (sCommunitySDK == null) {
            sCommunitySDK = (CommunitySDK) Proxy.newProxyInstance(
                    CommunitySDK.class.getClassLoader(), new Class<?>[] {
                        CommunitySDK.class
                    }, new Dispatcher());
        }
        return sCommunitySDK;
    }

    private static class Dispatcher implements InvocationHandler {

        /**
         * Order decides dispatch. The first implementation with a public method of that name and
         * those parameter types wins.
         */
        private final Object[] mImpls = {
                new FeedAPIImpl(), new UserAPIImpl(), new TopicAPIImpl(), new LikeAPIImpl(),
                new CommentAPIImpl(), new SearchAPIImpl(), new RecomendAPIImpl(), new AlbumAPIImpl()
        };

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            for (Object impl : mImpls) {
                try {
                    // getMethod also finds inherited public methods. So equals, hashCode and
                    // toString on the proxy run on FeedAPIImpl, the first entry.
                    return impl.getClass().getMethod(method.getName(), method.getParameterTypes())
                            .invoke(impl, args);
                } catch (NoSuchMethodException e) {
                    // the next implementation may have it
                } catch (InvocationTargetException e) {
                    // Throws the implementation's own exception rather than the reflective
                    // wrapper.
                    throw e.getCause();
                }
            }
            // None of the implementations has this method.
            throw new UnsupportedOperationException(method.toString());
        }
    }
}
