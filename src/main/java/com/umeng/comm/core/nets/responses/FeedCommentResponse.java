package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/**
 * 用户收到或发出的评论
 */
public class FeedCommentResponse extends CommentResponse {

    /**
     * Parsed exactly as CommentResponse, kept as a separate type.
     */
    public FeedCommentResponse(JSONObject json) {
        super(json);
    }
}
