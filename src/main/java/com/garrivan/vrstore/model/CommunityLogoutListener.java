/*
 * Umeng community login callback that ignores onStart, logs the status code passed to onComplete,
 * and on status 0 prints a community-logout message to standard output.
 */
package com.garrivan.vrstore.model;

import android.util.Log;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

/**
 * 用于友盟社区登录实现
 * 通过接口回调实现
 */
class CommunityLogoutListener implements LoginListener {
    final MenuPresenter owner;

    CommunityLogoutListener(MenuPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, CommUser commUser) {
        Log.d("tag", "login result is" + status);
        if (status == 0) {
            System.out.print("退出社区");
        }
    }
}
