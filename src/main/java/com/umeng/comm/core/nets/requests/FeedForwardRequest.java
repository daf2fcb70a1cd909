package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

/**
 * 转发一条Feed; 新Feed的originFeed是被转发的Feed
 */
public class FeedForwardRequest extends Request<FeedItemResponse> {

    public FeedForwardRequest(FetchListener<FeedItemResponse> listener) {
        super(HttpType.POST, "v2/feed/forward", listener);
    }

    public void setNewFeed(FeedItem item) {
        // item.originFeed must not be null. The original feed's id is sent; the item's own id is
        // not.
        addBodyParams("feed_id", item.originFeed.id);
        addBodyParams("content", item.content);
    }
}
