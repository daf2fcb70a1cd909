package com.garrivan.vrstore.model;

import android.view.View;

/**
 * Reset mode's submit button: hides the keyboard and resets the password.
 */
class ResetSubmitClickListener implements View.OnClickListener {
    final RegisterPresenter presenter;

    ResetSubmitClickListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        ResetSmsClickListener.hideKeyboard(presenter);
        presenter.resetPassword();
    }
}
