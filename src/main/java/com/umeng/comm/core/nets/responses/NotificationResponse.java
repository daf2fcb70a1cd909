package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 新消息的数目: 收到的赞、评论、@和粉丝
 */
public class NotificationResponse extends Response {

    public int likeCount;
    public int commentCount;
    public int atCount;
    public int fansCount;

    public NotificationResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // data must be a JSON object; each absent or non-numeric count below reads as 0.
        JSONObject counts = (JSONObject) data;
        likeCount = counts.optInt("likes");
        commentCount = counts.optInt("comments");
        atCount = counts.optInt("ats");
        fansCount = counts.optInt("fans");
    }
}
