package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 举报一条Feed
 */
public class FeedSpammerRequest extends Request<SimpleResponse> {

    public FeedSpammerRequest(String feedId, FetchListener<SimpleResponse> listener) {
        super(HttpType.POST, "v2/spammer/feed", listener);
        // Sent in the POST body. A null feedId sends no target_id.
        addBodyParams("target_id", feedId);
    }
}
