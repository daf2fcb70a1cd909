package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.login.LoginListener;

/**
 * 社区SDK的入口: 所有社区API, 加上初始化和退出登录
 */
public interface CommunitySDK extends FeedAPI, UserAPI, TopicAPI, LikeAPI, CommentAPI, SearchAPI,
        RecommendAPI, AlbumAPI {

    public void initSDK(Context context);

    public void logout(Context context, LoginListener listener);
}
