package com.garrivan.vrstore.model;

import android.content.Intent;

import cn.bmob.v3.listener.DoneListener;
import cn.bmob.v3.listener.FindListener;

import com.garrivan.vrstore.model.bean.UserBean;
import com.garrivan.vrstore.util.EncryptUtil;
import com.garrivan.vrstore.util.HexUtil;
import com.garrivan.vrstore.util.LoginChecker;

import java.util.List;

/**
 * A free phone number is signed up, with the digest of the password, and logged in: the store and
 * the community learn of it and the screen closes. A taken one is refused.
 */
class UserExistsCheckListener extends FindListener<UserBean> {
    final RegisterPresenter presenter;
    final String passwd;
    final String phone;

    /**
     * Takes passwd before phone, the reverse of SmsVerifyRegisterListener's order.
     */
    UserExistsCheckListener(RegisterPresenter presenter, String passwd, String phone) {
        this.presenter = presenter;
        this.passwd = passwd;
        this.phone = phone;
    }

    @Override
    public void onSuccess(List<UserBean> list) {
        // Any existing user with this name means the number is taken.
        if (!list.isEmpty()) {
            SmsVerifyRegisterListener.fail(presenter, "注册", "该手机号已注册");
            return;
        }
        UserBean user = new UserBean();
        user.setUsername(phone);
        // Encoded like LoginHelper, so later logins send the same value.
        user.setPassword(new String(HexUtil.encode(EncryptUtil.encrypt(passwd.getBytes()))));
        user.signUp(presenter.activity, new DoneListener() {
            @Override
            public void onSuccess() {
                LoginChecker.setLoggedIn(presenter.activity, true);
                presenter.activity.sendBroadcast(new Intent(MenuPresenter.ACTION_LOGIN_STATE));
                // The store login is recorded and announced before the community login and before
                // the screen closes.
                presenter.loginToCommunity();
                presenter.activity.finish();
            }

            @Override
            public void onFailure(int code, String message) {
                SmsVerifyRegisterListener.fail(presenter, "注册", "注册失败: " + message);
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        // The server's message is not shown, only a generic network error.
        SmsVerifyRegisterListener.fail(presenter, "注册", "网络连接异常");
    }
}
