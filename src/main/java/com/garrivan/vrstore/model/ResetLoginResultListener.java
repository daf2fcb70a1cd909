package com.garrivan.vrstore.model;

import com.garrivan.vrstore.backend.LoginHelper;

/**
 * A failed login with the new password gives the reset button back.
 */
class ResetLoginResultListener implements LoginHelper.LoginCallback {
    final RegisterPresenter presenter;

    ResetLoginResultListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * No snackbar here, since LoginHelper has already shown one.
     */
    @Override
    public void onFailed() {
        presenter.submitButton.setText("找回密码");
        presenter.submitButton.setClickable(true);
    }
}
