package com.umeng.comm.core.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.comm.core.UserAPI;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.USERNAME_LEN_RULE;
import com.umeng.comm.core.beans.CommUser.USERNAME_RULE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.RequestParams.FilePair;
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
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * User API implementation; the logged-in user and its access token are kept in CommConfig, from
 * where every later Request attaches the token.
 */
public class UserAPIImpl implements UserAPI {

    /** Local error code of a user name that breaks the chosen rules; nothing is sent then. */
    public static final int ERR_CODE_USER_NAME_INVALID = -103;

    /**
     * On success the user and token are stored in CommConfig before the listener runs, so requests
     * it starts already carry the token. On failure it reports errCode, or -1 when no JSON came
     * back, together with the user passed in.
     */
    @Override
    public void loginToUmengServer(Context context, final CommUser user,
            final LoginListener listener) {
        Request<LoginResponse> request = new Request<LoginResponse>(HttpType.POST,
                "v2/user/login", new FetchListener<LoginResponse>() {

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onComplete(LoginResponse response) {
                        if (response != null && response.errCode == 0) {
                            CommConfig.setLogin(response.result, response.accessToken);
                            listener.onComplete(0, response.result);
                        } else {
                            listener.onComplete(response == null ? -1 : response.errCode, user);
                        }
                    }
                });
        // A null id or name is left out, because addBodyParams drops null values.
        request.addBodyParams("id", user.id);
        request.addBodyParams("name", user.name);
        request.performAsync(LoginResponse.class);
    }

    /**
     * Forgets the logged-in user and its token.
     */
    public void logout(Context context, LoginListener listener) {
        // Read before clearing, so the listener gets the user who was logged in (null if nobody
        // was). No request is sent, and both callbacks run at once on the calling thread.
        CommUser user = CommConfig.getLoginUser();
        CommConfig.setLogin(null, null);
        listener.onStart();
        listener.onComplete(0, user);
    }

    /**
     * Makes error messages readable and loads the community's configuration.
     */
    public void initSDK(Context context) {
        // Must come first: error texts such as the invalid-name message are looked up through
        // ResFinder.
        ResFinder.initContext(context);
        initCommConfig(new SimpleFetchListener<ConfigResponse>() {

            @Override
            public void onComplete(ConfigResponse response) {
                // The upload policy is replaced only on success; after a failure the previous
                // policy stays.
                if (response != null && response.errCode == 0) {
                    CommConfig.setUploadPolicy(response.uploadPolicy);
                }
            }
        });
    }

    @Override
    public void fetchUserProfile(String userId, String source,
            FetchListener<ProfileResponse> listener) {
        Request<ProfileResponse> request = new Request<ProfileResponse>("v2/user/profile", listener);
        request.addBodyParams("fuid", userId);
        if (source != null) {
            request.addBodyParams("source", source);
        }
        request.performAsync(ProfileResponse.class);
    }

    @Override
    public void fetchUserProfile(String userId, FetchListener<ProfileResponse> listener) {
        // Sends no source parameter.
        fetchUserProfile(userId, null, listener);
    }

    @Override
    public void fetchNotifications(FetchListener<NotificationResponse> listener) {
        new Request<NotificationResponse>("v2/user/notifications", listener)
                .performAsync(NotificationResponse.class);
    }

    @Override
    public void fetchFans(String userId, FetchListener<FansResponse> listener) {
        fetchUsers("v2/user/fans", userId, listener);
    }

    @Override
    public void fetchFollowedUser(String userId, FetchListener<FansResponse> listener) {
        fetchUsers("v2/user/followings", userId, listener);
    }

    /**
     * This is a GET, so fuid and count=20 go into the URL query after any attached access_token.
     */
    private void fetchUsers(String path, String userId, FetchListener<FansResponse> listener) {
        Request<FansResponse> request = new Request<FansResponse>(path, listener);
        request.addBodyParams("fuid", userId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FansResponse.class);
    }

    @Override
    public void fetchReceivedComments(int from,
            SimpleFetchListener<FeedCommentResponse> listener) {
        fetchComments("v2/user/comments/received", from, listener);
    }

    @Override
    public void fetchPostedComments(int from, SimpleFetchListener<FeedCommentResponse> listener) {
        fetchComments("v2/user/comments/sent", from, listener);
    }

    private void fetchComments(String path, int from,
            SimpleFetchListener<FeedCommentResponse> listener) {
        Request<FeedCommentResponse> request = new Request<FeedCommentResponse>(path, listener);
        // The offset is sent as given, with a page size of Constants.COUNT (20).
        request.addBodyParams("start", from);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedCommentResponse.class);
    }

    @Override
    public void fetchBeAtFeeds(int from, FetchListener<FeedsResponse> listener) {
        Request<FeedsResponse> request = new Request<FeedsResponse>("v2/user/be_at", listener);
        request.addBodyParams("start", from);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    /**
     * Follow and unfollow share v2/user/focus: POST follows, DELETE unfollows.
     */
    @Override
    public void followUser(CommUser user, SimpleFetchListener<Response> listener) {
        focusRequest(HttpType.POST, user, listener);
    }

    @Override
    public void cancelFollowUser(CommUser user, SimpleFetchListener<Response> listener) {
        focusRequest(HttpType.DELETE, user, listener);
    }

    /**
     * With DELETE, fuid travels in the URL query, since generateUrl moves body params there for
     * GET and DELETE. With POST it stays in the body.
     */
    private void focusRequest(HttpType type, CommUser user, SimpleFetchListener<Response> listener) {
        Request<Response> request = new Request<Response>(type, "v2/user/focus", listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }

    @Override
    public void fetchLikedRecords(String userId, FetchListener<LikeMeResponse> listener) {
        // No start offset is sent, only fuid and count.
        Request<LikeMeResponse> request = new Request<LikeMeResponse>("v2/user/likes/received",
                listener);
        request.addBodyParams("fuid", userId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(LikeMeResponse.class);
    }

    @Override
    public void spamUser(String userId, FetchListener<SimpleResponse> listener) {
        Request<SimpleResponse> request = new Request<SimpleResponse>(HttpType.POST,
                "v2/spammer/user", listener);
        request.addBodyParams("target_id", userId);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void register(CommUser userInfo, FetchListener<LoginResponse> listener) {
        // Validates with the DEFAULT name and length rules.
        register(userInfo, USERNAME_RULE.DEFAULT, USERNAME_LEN_RULE.DEFAULT, listener);
    }

    @Override
    public void register(CommUser userInfo, USERNAME_RULE usernameRule,
            USERNAME_LEN_RULE nameLenRule, FetchListener<LoginResponse> listener) {
        Request<LoginResponse> request = new Request<LoginResponse>(HttpType.POST,
                "v2/user/register", listener);
        request.addBodyParams("id", userInfo.id);
        request.addBodyParams("name", userInfo.name);
        // The body is filled before validation, but nothing is sent if the name fails.
        performIfNameValid(request, userInfo.name, usernameRule, nameLenRule, LoginResponse.class);
    }

    @Override
    public void verifyUserNameValid(String username, USERNAME_RULE usernameRule,
            USERNAME_LEN_RULE nameLenRule, SimpleFetchListener<SimpleResponse> listener) {
        Request<SimpleResponse> request = new Request<SimpleResponse>("v2/user/name_valid",
                listener);
        request.addBodyParams("name", username);
        performIfNameValid(request, username, usernameRule, nameLenRule, SimpleResponse.class);
    }

    @Override
    public void verifyUserNameValid(String username,
            SimpleFetchListener<SimpleResponse> listener) {
        verifyUserNameValid(username, USERNAME_RULE.DEFAULT, USERNAME_LEN_RULE.DEFAULT, listener);
    }

    /**
     * Sends the request when the name keeps both rules; otherwise answers its listener at once
     * with ERR_CODE_USER_NAME_INVALID.
     */
    private <T extends Response> void performIfNameValid(Request<T> request, String name,
            USERNAME_RULE rule, USERNAME_LEN_RULE lenRule, Class<T> responseClass) {
        // A null name fails. Both bounds are inclusive and count UTF-16 units, so a character
        // outside the BMP counts as two. The regex must match the whole name.
        if (name != null && name.length() >= lenRule.min && name.length() <= lenRule.max
                && name.matches(rule.regex)) {
            request.performAsync(responseClass);
            return;
        }
        try {
            JSONObject error = new JSONObject();
            error.put("err_code", ERR_CODE_USER_NAME_INVALID);
            error.put("err_msg", ResFinder.getString("umeng_comm_user_name_invalid"));
            // Builds the same Response type the server reply would produce, so responseClass needs
            // a public (JSONObject) constructor. With err_code -103, parseJsonResult sets errCode
            // and errMsg but never calls parseData.
            T response = responseClass.getConstructor(JSONObject.class).newInstance(error);
            response.parseJsonResult();
            // Both callbacks run at once on the calling thread, unlike performAsync.
            request.requestStart();
            request.requestComplete(response);
        } catch (Exception e) {
            // Reflection failures, such as a missing constructor, surface as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void updateUserProfile(CommUser userInfo, CommListener listener) {
        // Only the name is taken from userInfo; it is sent in the PUT body.
        Request<Response> request = new Request<Response>(HttpType.PUT, "v2/user/profile",
                listener);
        request.addBodyParams("name", userInfo.name);
        request.performAsync(Response.class);
    }

    @Override
    public void updateUserProtrait(Bitmap bitmap,
            SimpleFetchListener<PortraitUploadResponse> listener) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        uploadPortrait(png.toByteArray(), listener);
    }

    @Override
    public void updateUserProtrait(String protraitPath,
            SimpleFetchListener<PortraitUploadResponse> listener) {
        // If the file cannot be read, data stays null and the upload is still sent.
        byte[] data = null;
        try {
            data = NetworkUtils.readBytes(new FileInputStream(protraitPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadPortrait(data, listener);
    }

    /**
     * Missing image data sends no file part, which the server refuses.
     */
    private void uploadPortrait(byte[] data,
            SimpleFetchListener<PortraitUploadResponse> listener) {
        Request<PortraitUploadResponse> request = new Request<PortraitUploadResponse>(
                HttpType.POST, "v2/user/icon", listener);
        request.getParams().getFileParams().add(new FilePair("icon", data, "icon.png"));
        request.performAsync(PortraitUploadResponse.class);
    }

    @Override
    public void initCommConfig(SimpleFetchListener<ConfigResponse> listener) {
        new Request<ConfigResponse>("v2/config", listener).performAsync(ConfigResponse.class);
    }
}
