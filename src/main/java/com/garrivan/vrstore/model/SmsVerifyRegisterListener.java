package com.garrivan.vrstore.model;

import android.support.design.widget.Snackbar;

import cn.bmob.v3.listener.DoneListener;

/**
 * The check of the registration SMS code: a right code goes on to the user-name check.
 */
class SmsVerifyRegisterListener extends DoneListener {
    final RegisterPresenter presenter;
    final String phone;
    final String passwd;

    SmsVerifyRegisterListener(RegisterPresenter presenter, String phone, String passwd) {
        this.presenter = presenter;
        this.phone = phone;
        this.passwd = passwd;
    }

    @Override
    public void onSuccess() {
        // Only a correct code reaches the check of whether the phone number is taken.
        presenter.queryUserExists(phone, passwd);
    }

    @Override
    public void onFailure(int code, String message) {
        fail(presenter, "注册", "验证码错误: " + message);
    }

    /** gives the submit button back, with its text, and says why */
    static void fail(RegisterPresenter presenter, String submitText, String reason) {
        presenter.submitButton.setText(submitText);
        presenter.submitButton.setClickable(true);
        Snackbar.make(presenter.accountInput, reason, Snackbar.LENGTH_LONG).show();
    }
}
