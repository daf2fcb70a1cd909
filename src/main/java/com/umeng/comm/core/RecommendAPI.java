package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * 推荐API
 */
public interface RecommendAPI {

    public void fetchRecommendedUsers(FetchListener<UsersResponse> listener);

    public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener);

    public void fetchRecommendedTopics(FetchListener<TopicResponse> listener);

    /**
     * 某个话题的活跃用户
     */
    public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> listener);
}
