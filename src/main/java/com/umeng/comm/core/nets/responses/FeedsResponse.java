package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * Feed列表
 */
public class FeedsResponse extends Response {

    public List<FeedItem> result;

    public FeedsResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each item becomes a FeedItem via FeedItem.fromJson; result is replaced on every parse.
        result = parseList(data, new ItemParser<FeedItem>() {
            @Override
            public FeedItem parse(JSONObject item) {
                return FeedItem.fromJson(item);
            }
        });
    }
}
