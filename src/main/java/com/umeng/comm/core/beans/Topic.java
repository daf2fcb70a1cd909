package com.umeng.comm.core.beans;

import org.json.JSONObject;

/**
 * 话题
 */
public class Topic {

    public String id;
    public String name;
    public String description;

    /**
     * Missing fields become "" because optString defaults to the empty string.
     */
    public static Topic fromJson(JSONObject json) {
        Topic topic = new Topic();
        topic.id = json.optString("id");
        topic.name = json.optString("name");
        topic.description = json.optString("description");
        return topic;
    }
}
