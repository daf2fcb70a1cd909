package com.garrivan.vrstore.model;

import android.support.design.widget.Snackbar;

import cn.bmob.v3.listener.DoneListener;

/**
 * The answer to a registration SMS request: the button comes back either way, and the snackbar
 * says whether the code was sent.
 */
class SmsCodeSentListener extends DoneListener {
    final RegisterPresenter presenter;

    SmsCodeSentListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        // The button is given back before the snackbar, on success as well as failure.
        restoreButton();
        Snackbar.make(presenter.accountInput, "验证码已发送", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(int code, String message) {
        restoreButton();
        Snackbar.make(presenter.accountInput, "验证码发送失败: " + message, Snackbar.LENGTH_LONG).show();
    }

    private void restoreButton() {
        presenter.smsButton.setText("获取验证码");
        presenter.smsButton.setClickable(true);
    }
}
