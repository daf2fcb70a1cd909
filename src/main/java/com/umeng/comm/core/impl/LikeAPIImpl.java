/*
 * Sends feed likes and unlikes, and lists sent likes. Like and unlike share one private helper
 * that differs only in the HTTP verb. The two list methods build the same GET with start and the
 * page size; one also adds fuid.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.LikeAPI;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * Like API implementation.
 * 
 */
public class LikeAPIImpl implements LikeAPI {

    /**
     * {@link LikeAPI#postLike(String, SimpleFetchListener)}
     */
    @Override
    public void postLike(String feedId, SimpleFetchListener<SimpleResponse> requestListener) {
        likeRequest(feedId, HttpType.POST, requestListener);
    }

    @Override
    public void postUnLike(String feedId, SimpleFetchListener<SimpleResponse> requestListener) {
        likeRequest(feedId, HttpType.DELETE, requestListener);
    }

    /**
     * POST adds a like and DELETE removes it on the same path. feed_id is the only body param.
     */
    private void likeRequest(String feedId, HttpType type, SimpleFetchListener<SimpleResponse> requestListener) {
        Request<SimpleResponse> request = new Request<SimpleResponse>(type, "v2/feed/like",
                requestListener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchUserLikes(int start, SimpleFetchListener<LikesResponse> requestListener) {
        // start is passed through unchanged alongside the fixed page size from Constants.COUNT.
        // The explicit GET matches the other list method.
        Request<LikesResponse> request = new Request<LikesResponse>(HttpType.GET,
                "/v2/user/likes/sent", requestListener);
        request.addBodyParams("start", start);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(LikesResponse.class);
    }

	@Override
	public void fetchTheUserLikes(String uid, int start,
			SimpleFetchListener<LikesResponse> requestListener) {
		Request<LikesResponse> request = new Request<LikesResponse>(HttpType.GET,
                "/v2/user/likes/sent", requestListener);
	    // fuid is the only param that fetchUserLikes does not send.
	    request.addBodyParams("fuid", uid);
        request.addBodyParams("start", start);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(LikesResponse.class);
		
	}

}
