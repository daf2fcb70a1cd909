package com.garrivan.vrstore.model;

import cn.bmob.v3.listener.DoneListener;

import com.garrivan.vrstore.backend.LoginHelper;

/**
 * After the reset the user is logged in with the new password, which closes the screen.
 */
class PasswordResetListener extends DoneListener {
    final RegisterPresenter presenter;
    final String phone;
    final String passwd;

    PasswordResetListener(RegisterPresenter presenter, String phone, String passwd) {
        this.presenter = presenter;
        this.phone = phone;
        this.passwd = passwd;
    }

    @Override
    public void onSuccess() {
        // The phone number is the account, and the snackbar anchors on the account field.
        new LoginHelper(presenter.activity, presenter.accountInput, phone, passwd)
                .setLoginCallback(new ResetLoginResultListener(presenter));
    }

    @Override
    public void onFailure(int code, String message) {
        // The button gets its "找回密码" label back.
        SmsVerifyRegisterListener.fail(presenter, "找回密码", "找回密码失败: " + message);
    }
}
