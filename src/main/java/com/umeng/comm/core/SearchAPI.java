package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

/**
 * 搜索API
 */
public interface SearchAPI {

    public void searchFeed(String keywords, SimpleFetchListener<FeedsResponse> listener);

    public void searchTopic(String keywords, SimpleFetchListener<TopicResponse> listener);

    public void searchUser(String keywords, SimpleFetchListener<UsersResponse> listener);

    /**
     * Longitude comes first, then latitude.
     */
    public void searchFeedNearby(float longitude, float latitude,
            FetchListener<FeedsResponse> listener);
}
