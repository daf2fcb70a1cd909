package com.umeng.comm.core.beans;

import org.json.JSONObject;

/**
 * Feed的评论
 */
public class Comment {

    public String id;
    public String feedId;
    public String content;
    public CommUser creator;
    public boolean liked;
    public int likeCount;
    public long createTime;

    /**
     * 评论的获取顺序; DESC(最新在前)是服务器的默认顺序
     */
    public enum CommentOrder {
        ASC, DESC, MOST_LIKED_FIRST
    }

    public static Comment fromJson(JSONObject json) {
        Comment comment = new Comment();
        // Missing keys become an empty string, false or 0, which is what the opt getters return
        // for absent values.
        comment.id = json.optString("id");
        comment.feedId = json.optString("feed_id");
        comment.content = json.optString("content");
        comment.creator = CommUser.fromJson(json.optJSONObject("creator"));
        comment.liked = json.optBoolean("liked");
        comment.likeCount = json.optInt("likes_count");
        comment.createTime = json.optLong("create_time");
        return comment;
    }
}
