/*
 * Handles the submit button in register mode by hiding the soft keyboard from the focused view's
 * window and then calling submitRegister.
 */
package com.garrivan.vrstore.model;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterPresenter presenter;

    RegisterSubmitClickListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) presenter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
            imm.hideSoftInputFromWindow(presenter.activity.getCurrentFocus().getWindowToken(),0);
        // Validation and the backend call happen in the presenter; this class adds only the
        // keyboard step.
        presenter.submitRegister();
    }
}
