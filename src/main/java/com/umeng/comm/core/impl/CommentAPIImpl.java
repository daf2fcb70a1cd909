/*
 * Maps comment actions onto server requests. Posting goes through a CommentRequest built from the
 * Comment bean. Delete, spam report and like toggling each build a plain Request with body params
 * and the caller's listener. No state is kept between calls.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.CommentAPI;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.CommentRequest;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * Comment API implementation.
 * 
 */
public class CommentAPIImpl implements CommentAPI {

	@Override
	public void postComment(Comment comment, FetchListener<SimpleResponse> requestListener) {
		// The listener is set after construction because createCommentRequest fills in only the
		// comment.
		CommentRequest request = createCommentRequest(comment);
		request.setRequestListener(requestListener);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * 创建一个{@link CommentRequest}
	 */
	private CommentRequest createCommentRequest(Comment comment) {
		CommentRequest request = new CommentRequest();
		request.setComment(comment);
		return request;
	}

	@Override
	public void deleteComment(String feedId, String commentId, CommListener commListener) {
		// Delete needs both the feed id and the comment id. It is told apart from other calls on
		// this path by the DELETE verb.
		Request request = new Request(HttpType.DELETE, "v2/feed/comment", commListener);
		request.addBodyParams("feed_id", feedId);
		request.addBodyParams("comment_id", commentId);
		request.performAsync(Response.class);
	}

    @Override
    public void spamComment(String commentId, CommListener requestListener) {
        Request request = new Request(HttpType.POST, "v2/spammer/comment", requestListener);
        // The comment id goes out as target_id, not comment_id.
        request.addBodyParams("target_id", commentId);
        request.performAsync(Response.class);
    }

    @Override
    public void likeComment(Comment comment, FetchListener<SimpleResponse> requestListener) {
        // Picks the verb from the comment's current liked flag: false sends POST to like, true
        // sends DELETE to unlike. The flag is not changed here, so the bean stays as it was until
        // something else updates it.
        if (!comment.liked) {
            Request request = new Request(HttpType.POST, "v2/feed/comment/like", requestListener);
            request.addBodyParams("comment_id", comment.id);
            request.performAsync(SimpleResponse.class);
        } else {
            Request request = new Request(HttpType.DELETE, "v2/feed/comment/like",
                    requestListener);
            request.addBodyParams("comment_id", comment.id);
            request.performAsync(SimpleResponse.class);
        }
    }

}
