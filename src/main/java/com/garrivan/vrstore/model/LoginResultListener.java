/*
 * When LoginHelper reports failure, puts the login button back to its idle label and makes it
 * clickable again, undoing what doLogin set before the request.
 */
package com.garrivan.vrstore.model;

import com.garrivan.vrstore.backend.LoginHelper;

class LoginResultListener implements LoginHelper.LoginCallback {
    final LoginPresenter presenter;

    LoginResultListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed() {
        presenter.loginButton.setText("登录");
        presenter.loginButton.setClickable(true);
    }
}
