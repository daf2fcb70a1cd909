/*
 * Runs keyword searches over feeds, topics and users through one generic helper, plus a nearby
 * feed search by coordinates. The helper ties the response class and the listener to the same type
 * T, so each search gets back the response type it asked for.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.SearchAPI;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * Search API implementation.
 * 
 */
public class SearchAPIImpl implements SearchAPI {

    @Override
	public void searchFeed(String keywords, SimpleFetchListener<FeedsResponse> listener) {
        performRequest(FeedsResponse.class, "v2/feed/search", keywords, listener);
    }

    @Override
	public void searchTopic(String keywords, SimpleFetchListener<TopicResponse> listener) {
        performRequest(TopicResponse.class, "v2/topic/search", keywords, listener);
    }

    @Override
	public void searchUser(String keywords, SimpleFetchListener<UsersResponse> listener) {
        performRequest(UsersResponse.class, "v2/user/search", keywords, listener);
    }

    private <T extends Response> void performRequest(Class<T> responseClazz, String url,
            String keywords, SimpleFetchListener<T> listener) {
        // The request is built from the path alone and the listener is set afterwards; keywords is
        // the only body param.
        Request<T> request = new Request<T>(url);
        request.addBodyParams("keywords", keywords);
        request.setRequestListener(listener);
        request.performAsync(responseClazz);
    }

    @Override
    public void searchFeedNearby(float longtitute, float latitude,
    		FetchListener<FeedsResponse> listener) {
        // Uses the same path as FeedAPIImpl.fetchNearByFeed, but the coordinates arrive as floats
        // rather than from a Location.
        Request<FeedsResponse> request = new Request<FeedsResponse>("v2/feed/nearby", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("lng", longtitute);
        request.addBodyParams("lat", latitude);
        request.performAsync(FeedsResponse.class);
    }

}
