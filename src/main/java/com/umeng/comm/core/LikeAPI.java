package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 赞相关的API
 */
public interface LikeAPI {

    /**
     * Likes on a feed; comments are liked through CommentAPI.likeComment.
     */
    public void postLike(String feedId, SimpleFetchListener<SimpleResponse> listener);

    public void postUnLike(String feedId, SimpleFetchListener<SimpleResponse> listener);

    /**
     * 我发出的赞, 从start开始
     */
    public void fetchUserLikes(int start, SimpleFetchListener<LikesResponse> listener);

    /**
     * 某个用户发出的赞, 从start开始
     */
    public void fetchTheUserLikes(String uid, int start,
            SimpleFetchListener<LikesResponse> listener);
}
