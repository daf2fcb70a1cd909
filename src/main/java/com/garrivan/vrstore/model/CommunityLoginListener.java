/*
 * Receives the result of RegisterPresenter.loginToCommunity's Umeng login. It logs only the
 * integer result code and does nothing on start.
 */
package com.garrivan.vrstore.model;

import android.util.Log;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

class CommunityLoginListener implements LoginListener {
   final RegisterPresenter presenter;

    CommunityLoginListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int i, CommUser commUser) {
        Log.d("tag", "login result is" + i);
    }
}
