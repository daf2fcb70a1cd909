package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * 所有话题
 */
public class TopicsRequest extends Request<TopicResponse> {

    public TopicsRequest(FetchListener<TopicResponse> listener) {
        // This is a GET with no params besides the attached common ones.
        super("v2/topics", listener);
    }
}
