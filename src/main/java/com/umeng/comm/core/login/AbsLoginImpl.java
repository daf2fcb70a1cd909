package com.umeng.comm.core.login;

import android.content.Context;

/**
 * 登录实现: 应用通过它让用户登录, 再把用户登录到社区
 */
public abstract class AbsLoginImpl {

    /**
     * Only forwards to onLogin with the same arguments.
     */
    public void login(Context context, LoginListener listener) {
        onLogin(context, listener);
    }

    protected abstract void onLogin(Context context, LoginListener listener);
}
