package com.garrivan.vrstore.model;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Reset mode's SMS button: hides the keyboard and asks for the reset code.
 */
class ResetSmsClickListener implements View.OnClickListener {
    final RegisterPresenter presenter;

    ResetSmsClickListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        hideKeyboard(presenter);
        presenter.requestResetSms();
    }

    /**
     * Shared by the reset submit button.
     */
    static void hideKeyboard(RegisterPresenter presenter) {
        InputMethodManager imm = (InputMethodManager) presenter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the window of whichever view has focus.
        if(imm.isActive())
            imm.hideSoftInputFromWindow(presenter.activity.getCurrentFocus().getWindowToken(),0);
    }
}
