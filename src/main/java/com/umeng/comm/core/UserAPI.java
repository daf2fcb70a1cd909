package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 关于用户的API接口
 */
public interface UserAPI {

    /**
     * 登录到友盟服务器</br>
     *
     * @param activity
     * @param platform 待登录的用户
     * @param listener 登录状态监听器
     */
    public void loginToUmengServer(Context activity, CommUser platform,
                                   LoginListener listener);

    /**
     * 获取用户信息</br>
     *
     * @param source 查询该用户信息需要附加的来源信息
     */
    public void fetchUserProfile(String userId, String source,
                                 Listeners.FetchListener<ProfileResponse> fetchListener);

    /**
     * 获取用户信息</br>
     */
    public void fetchUserProfile(String userId,
                                 Listeners.FetchListener<ProfileResponse> fetchListener);


    /**
     * 获取新的提醒，新赞，@到自己等消息内容
     *
     * @param listener 返回Notification内容的监听器
     */
    public void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener);

    /**
     * 获取我的粉丝
     */
    public void fetchFans(String userId, Listeners.FetchListener<FansResponse> listener);

    /**
     * 获取我关注的人列表
     */

    public void fetchFollowedUser(String userId,
                                     Listeners.FetchListener<FansResponse> listener);
    /**
     * 收到的评论，该评论是发表在自己Feed下的评论
     *
     * @param from 评论列表开始的Index，为分页而生
     * @param listener 评论结果的返回监听器
     */
    public void fetchReceivedComments(int from,
                                      Listeners.SimpleFetchListener<FeedCommentResponse> listener);

    /**
     * 查看AT我的Feed流
     *
     * @param from 列表开始的Index，为分页而生
     * @param listener 结果的返回监听器
     */
    public void fetchBeAtFeeds(int from, Listeners.FetchListener<FeedsResponse> listener);


    /**
     * 发送的评论，该评论是用户评论其他人的Feed
     *
     * @param listener 评论结果的返回监听器
     */
    public void fetchPostedComments(int from,
                                    Listeners.SimpleFetchListener<FeedCommentResponse> listener);

    /**
     * 关注会员</br>
     *
     * @param user 待关注会员的user
     * @param listener 返回处理结果的结果监听器
     */
    public void followUser(CommUser user,
                           Listeners.SimpleFetchListener<Response> listener);

    /**
     * 取消关注会员</br>
     *
     * @param user 待取消关注会员的user
     * @param listener 返回处理结果的结果监听器
     */
    public void cancelFollowUser(CommUser user,
                                 Listeners.SimpleFetchListener<Response> listener);

    /**
     *
     * @param userId 用户ID
     * @param listener 点赞监听器
     */
	public void fetchLikedRecords(String userId, Listeners.FetchListener<LikeMeResponse> listener);


    /**
     * 举报某个用户为垃圾用户
     *
     * @param listener 结果监听器
     */
    public void spamUser(String userId, Listeners.FetchListener<SimpleResponse> listener);

    /**
     * 用户注册</br>
     *
     * @param userInfo 待提交用户注册的用户信息
     * @param listener 提交数据后的返回监听器
     */
    public void register(CommUser userInfo,
                         Listeners.FetchListener<LoginResponse> listener);

    /**
     * 用户注册</br>
     *
     * @param userInfo 待提交用户注册的用户信息
     * @param usernameRule 限制用户名组成字符规则{@link CommUser.USERNAME_RULE}.
     * @param nameLenRulr 限制用户名长度规则{@link CommUser.USERNAME_LEN_RULE}
     * @param listener 提交数据后的返回监听器
     */
    public void register(CommUser userInfo, CommUser.USERNAME_RULE usernameRule,
                         CommUser.USERNAME_LEN_RULE nameLenRulr,
                         Listeners.FetchListener<LoginResponse> listener);

    /**
     * 验证用户名是否合法
     *
     * @param username 需要验证字符串
     * @param usernameRule 限制用户名组成字符规则{@link CommUser.USERNAME_RULE}.
     * @param nameLenRulr 限制用户名长度规则{@link CommUser.USERNAME_LEN_RULE}
     * @param listener 提交数据后的返回监听器
     */
    public void verifyUserNameValid(String username, CommUser.USERNAME_RULE usernameRule,
                                    CommUser.USERNAME_LEN_RULE nameLenRulr,
                                    Listeners.SimpleFetchListener<SimpleResponse> listener);

    /**
     * 验证用户名是否合法
     *
     * @param username 需要验证字符串
     * @param listener 提交数据后的返回监听器
     */
    public void verifyUserNameValid(String username,
                                    Listeners.SimpleFetchListener<SimpleResponse> listener);

    /**
     * 更新用户信息</br>
     *
     * @param userInfo 待更新用户信息
     * @param listener 提交数据后的返回监听器
     */
    public void updateUserProfile(CommUser userInfo, Listeners.CommListener listener);


    /**
     * 根据bitmap更新用户头像信息</br>
     *
     * @param bitmap 待上传的图片
     * @param listener 提交数据后的返回监听器
     */
    public void updateUserProtrait(Bitmap bitmap, Listeners.SimpleFetchListener<PortraitUploadResponse> listener);

    /**
     * 根据本地图片更新用户头像信息</br>
     *
     * @param protraitPath 待上传的本地图片地址
     * @param listener 提交数据后的返回监听器
     */
    public void updateUserProtrait(String protraitPath, Listeners.SimpleFetchListener<PortraitUploadResponse> listener);

    /**
     * 初始化社区配置信息
     *
     */
    public void initCommConfig(final Listeners.SimpleFetchListener<ConfigResponse> listener);
}
