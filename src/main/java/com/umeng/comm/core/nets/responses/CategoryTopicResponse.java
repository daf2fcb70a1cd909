package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/**
 * 某个分类的话题
 */
public class CategoryTopicResponse extends TopicResponse {

    /**
     * Parses the same list of Topic as TopicResponse, under its own type.
     */
    public CategoryTopicResponse(JSONObject json) {
        super(json);
    }
}
