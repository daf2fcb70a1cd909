package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

/**
 * 登录、退出结果监听器; status为0表示成功
 */
public interface LoginListener {
    void onStart();

    /**
     * In UserAPIImpl a failed login passes back the user that was given to it, not one from the
     * server.
     */
    void onComplete(int status, CommUser user);
}
