package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 一个话题
 */
public class TopicItemResponse extends Response {

    public Topic result;

    public TopicItemResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // data must be a JSON object; any other type throws ClassCastException.
        result = Topic.fromJson((JSONObject) data);
    }
}
