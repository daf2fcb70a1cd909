package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * 话题列表
 */
public class TopicResponse extends Response {

    public List<Topic> result;

    public TopicResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each item becomes a Topic via Topic.fromJson; result is replaced on every parse.
        result = parseList(data, new ItemParser<Topic>() {
            @Override
            public Topic parse(JSONObject item) {
                return Topic.fromJson(item);
            }
        });
    }
}
