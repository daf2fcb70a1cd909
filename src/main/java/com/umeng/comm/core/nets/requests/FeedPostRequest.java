package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布一条Feed: 内容、话题、图片地址和位置
 */
public class FeedPostRequest extends Request<FeedItemResponse> {

    public FeedPostRequest(FeedItem item, FetchListener<FeedItemResponse> listener) {
        // generateUrl strips only leading slashes from the path, so this URL ends in "v2/feed/".
        super(HttpType.POST, "v2/feed/", listener);
        addBodyParams("content", item.content);
        List<String> topicIds = new ArrayList<String>();
        for (Topic topic : item.topics) {
            topicIds.add(topic.id);
        }
        // Both lists are always sent, even when empty, because addBodyParams drops only null
        // values.
        addBodyParams("topic_ids", topicIds);
        addBodyParams("image_urls", item.imageUrls);
        // lat and lng go out as doubles, and only when a location is set.
        if (item.location != null) {
            addBodyParams("lat", item.location.getLatitude());
            addBodyParams("lng", item.location.getLongitude());
        }
    }
}
