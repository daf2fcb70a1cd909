package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/**
 * 最新的Feeds; source=friends时只取关注的人和自己的Feeds
 */
public class FeedsRequest extends Request<FeedsResponse> {

    public FeedsRequest(FetchListener<FeedsResponse> listener) {
        // This is a GET, so source=friends, once added, appears in the URL query.
        super("v2/feeds/latest", listener);
    }
}
