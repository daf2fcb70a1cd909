package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 发表一条评论
 */
public class CommentRequest extends Request<SimpleResponse> {

    public CommentRequest() {
        // There is no listener, so the result reaches nobody until setRequestListener is called.
        super(HttpType.POST, "v2/feed/comment", null);
    }

    public void setComment(Comment comment) {
        // A null feedId or content is simply left out.
        addBodyParams("feed_id", comment.feedId);
        addBodyParams("content", comment.content);
    }
}
