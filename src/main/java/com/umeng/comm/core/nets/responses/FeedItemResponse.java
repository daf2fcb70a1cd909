package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 一条Feed
 */
public class FeedItemResponse extends Response {

    public FeedItem result;

    public FeedItemResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // data must be a JSON object here; any other type throws ClassCastException.
        result = FeedItem.fromJson((JSONObject) data);
    }
}
