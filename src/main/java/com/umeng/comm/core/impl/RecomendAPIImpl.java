/*
 * Fetches recommended users, feeds and topics, and the active users in a topic. Each method sends
 * a single request bound to the caller's listener. Only fetchActiveUsers adds a body param. The
 * three recommendation calls send the path alone, with no page size.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.RecommendAPI;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * Recommended API implementation.
 * 
 */
public class RecomendAPIImpl implements RecommendAPI {

    @Override
    public void fetchRecommendedUsers(FetchListener<UsersResponse> requestListener) {
        new Request<UsersResponse>("v2/user/recommended_user", requestListener)
                .performAsync(UsersResponse.class);
    }

    @Override
    public void fetchRecommendedFeeds(FetchListener<FeedsResponse> requestListener) {
        new Request<FeedsResponse>("v2/user/recommended_feed", requestListener)
                .performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchRecommendedTopics(FetchListener<TopicResponse> requestListener) {
        new Request<TopicResponse>("v2/user/recommended_topic", requestListener)
                .performAsync(TopicResponse.class);
    }

    @Override
    public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> requestListener) {
        // topic_id picks the topic whose active users come back as a UsersResponse.
        Request<UsersResponse> request = new Request<UsersResponse>("v2/topic/recommended_user", requestListener);
        request.addBodyParams("topic_id", topicId);
        request.performAsync(UsersResponse.class);
    }

}
