/*
 * Forwards every broadcast it receives, once MenuPresenter registers it for the login-state
 * action, to MenuPresenter.updateLoginState.
 */
package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStateReceiver extends BroadcastReceiver {
    final MenuPresenter menu;

    LoginStateReceiver(MenuPresenter menuPresenter) {
        menu = menuPresenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        menu.updateLoginState();
    }
}
