/*
 * Turns topic operations into server requests. All topics and all categories are listed through
 * dedicated request classes. Other methods fetch the topics within a category, follow and unfollow
 * a topic, list a user's followed topics, or fetch one topic by id. Each method builds one
 * request, adds its body params and hands off with performAsync; no state is kept. Following and
 * unfollowing share one path and differ only in the verb.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.TopicAPI;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.CategoryRequest;
import com.umeng.comm.core.nets.requests.CategoryTopicRequest;
import com.umeng.comm.core.nets.requests.TopicsRequest;
import com.umeng.comm.core.nets.responses.CategoryResponse;
import com.umeng.comm.core.nets.responses.CategoryTopicResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * Topic API implementation.
 * 
 */
class TopicAPIImpl implements TopicAPI {

    @Override
    public void fetchTopics(FetchListener<TopicResponse> requestListener) {
        // TopicsRequest supplies its own path, so no body params are added.
        new TopicsRequest(requestListener).performAsync(TopicResponse.class);
    }

    @Override
    public void fetchCategory(FetchListener<CategoryResponse> requestListener) {
        new CategoryRequest(requestListener).performAsync(CategoryResponse.class);
    }

    @Override
    public void fetchCategoryTopics(FetchListener<CategoryTopicResponse> requestListener, String categoryId) {
        CategoryTopicRequest request = new CategoryTopicRequest(requestListener);
        // category_id selects which category's topics come back.
        request.addBodyParams("category_id", categoryId);
        request.performAsync(CategoryTopicResponse.class);
    }

    @Override
    public void followTopic(Topic topic, SimpleFetchListener<Response> listener) {
        // Only topic.id is sent, so a Topic with just its id set is enough. A null topic throws
        // here, before the request is sent.
        Request<Response> request = new Request<Response>(HttpType.POST, "v2/topic/focus", listener);
        request.addBodyParams("topic_id", topic.id);
        request.performAsync(Response.class);
    }

    @Override
    public void cancelFollowTopic(Topic topic, SimpleFetchListener<Response> listener) {
        // DELETE on the same follow path removes the follow.
        Request<Response> request = new Request<Response>(HttpType.DELETE, "v2/topic/focus",
                listener);
        request.addBodyParams("topic_id", topic.id);
        request.performAsync(Response.class);
    }

    @Override
    public void fetchFollowedTopics(String fuid, FetchListener<TopicResponse> requestListener) {
        // fuid names the user whose followed topics are listed, with the page size from
        // Constants.COUNT.
        Request<TopicResponse> request = new Request<TopicResponse>("v2/user/topics", requestListener);
        request.addBodyParams("fuid", fuid);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(TopicResponse.class);
    }

    @Override
    public void fetchTopicWithId(String topicId, FetchListener<TopicItemResponse> requestListener) {
        // topic_id names the topic, and the reply is parsed as a single TopicItemResponse rather
        // than a list.
        Request<TopicItemResponse> request = new Request<TopicItemResponse>("v2/topic/", requestListener);
        request.addBodyParams("topic_id", topicId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(TopicItemResponse.class);
    }
}
