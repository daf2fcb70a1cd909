/*
 * Handles the SMS button in register mode by hiding the soft keyboard and then asking
 * RegisterPresenter to check the phone field and request a registration code.
 */
package com.garrivan.vrstore.model;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SmsButtonClickListener implements View.OnClickListener {
    final RegisterPresenter presenter;

    SmsButtonClickListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) presenter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
            imm.hideSoftInputFromWindow(presenter.activity.getCurrentFocus().getWindowToken(),0);
        // The presenter makes the button unclickable while sending, so further taps do not reach
        // this method.
        presenter.requestRegisterSms();
    }
}
