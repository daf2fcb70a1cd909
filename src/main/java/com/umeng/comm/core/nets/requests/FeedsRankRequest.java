package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsRankResponse;

/**
 * 热门的Feeds(可限定话题)
 */
public class FeedsRankRequest extends Request<FeedsRankResponse> {

    public FeedsRankRequest(FetchListener<FeedsRankResponse> listener) {
        // This is a GET with no params of its own; anything added later goes into the URL query.
        super("v2/feeds/hot", listener);
    }
}
