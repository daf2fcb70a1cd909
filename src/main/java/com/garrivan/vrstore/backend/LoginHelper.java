package com.garrivan.vrstore.backend;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import cn.bmob.v3.listener.DoneListener;

import com.garrivan.vrstore.model.MenuPresenter;
import com.garrivan.vrstore.model.bean.UserBean;
import com.garrivan.vrstore.util.EncryptUtil;
import com.garrivan.vrstore.util.HexUtil;
import com.garrivan.vrstore.util.LoginChecker;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;

/**
 * Logs a store user in with the digest of the password, as registration stored it. On success the
 * login is remembered, announced to the menu, carried to the community, and the screen closes; on
 * failure the snackbar says why and the callback is told.
 */
public class LoginHelper extends DoneListener {

    public interface LoginCallback {
        void onFailed();
    }

    private final Activity activity;
    private final View anchor;
    private final String account;
    private LoginCallback callback;

    /**
     * The login request starts here, so the callback can only be set once it is already under way.
     */
    public LoginHelper(Activity activity, View anchor, String account, String passwd) {
        this.activity = activity;
        this.anchor = anchor;
        this.account = account;
        UserBean user = new UserBean();
        user.setUsername(account);
        // Must encode the password exactly as UserExistsCheckListener does at sign-up
        // (platform-charset bytes, encrypted, hex), or the stored and sent values differ.
        user.setPassword(new String(HexUtil.encode(EncryptUtil.encrypt(passwd.getBytes()))));
        user.login(activity, this);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        callback = loginCallback;
    }

    @Override
    public void onSuccess() {
        LoginChecker.setLoggedIn(activity, true);
        activity.sendBroadcast(new Intent(MenuPresenter.ACTION_LOGIN_STATE));
        CommUser user = new CommUser();
        user.name = account;
        user.id = account;
        // The community login uses the phone number as both its name and its id.
        CommunityFactory.getCommSDK(activity).loginToUmengServer(activity, user, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, CommUser commUser) {
                Log.d("tag", "community login result is " + status);
            }
        });
        // The screen closes without waiting for the community result, which is only logged.
        activity.finish();
    }

    @Override
    public void onFailure(int code, String message) {
        // The snackbar sits on the anchor view, which must still be attached when the answer
        // comes.
        Snackbar.make(anchor, "登录失败: " + message, Snackbar.LENGTH_LONG).show();
        if (callback != null) {
            callback.onFailed();
        }
    }
}
