package com.umeng.comm.core.beans;

import org.json.JSONObject;

/**
 * 一个赞: 谁赞了哪条Feed
 */
public class Like {

    public String id;
    public String feedId;
    public CommUser creator;

    /**
     * Missing fields become "" because optString defaults to the empty string.
     */
    public static Like fromJson(JSONObject json) {
        Like like = new Like();
        like.id = json.optString("id");
        like.feedId = json.optString("feed_id");
        like.creator = CommUser.fromJson(json.optJSONObject("creator"));
        return like;
    }
}
