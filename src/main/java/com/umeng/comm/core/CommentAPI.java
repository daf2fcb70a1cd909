package com.umeng.comm.core;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 评论相关的API
 */
public interface CommentAPI {

    public void postComment(Comment comment, FetchListener<SimpleResponse> listener);

    public void deleteComment(String feedId, String commentId, CommListener listener);

    public void spamComment(String commentId, CommListener listener);

    /**
     * comment.liked为false时点赞, 为true时取消赞
     */
    public void likeComment(Comment comment, FetchListener<SimpleResponse> listener);
}
