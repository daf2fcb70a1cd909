package com.garrivan.vrstore.model;

import android.view.View;

/**
 * Reset mode's submit button: hides the keyboard and resets the password.
 */
class KeyboardDismissClickG implements View.OnClickListener {
    final RegisterPresenter presenter;

    KeyboardDismissClickG(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        KeyboardDismissClickE.hideKeyboard(presenter);
        presenter.resetPassword();
    }
}
