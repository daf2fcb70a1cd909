/*
 * The action for LoginPresenter's empty-credentials snackbar. It needs no body, because tapping a
 * snackbar action already dismisses it.
 */
package com.garrivan.vrstore.model;

import android.view.View;

class SnackbarDismissListener implements View.OnClickListener {
    final LoginPresenter presenter;

    SnackbarDismissListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
    }
}
