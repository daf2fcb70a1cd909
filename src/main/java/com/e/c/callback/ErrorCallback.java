package com.e.c.callback;

import com.sdk.net.session.Connection;

public interface ErrorCallback extends BaseCallback {
    public void onError(int code, String msg);

    public void onErrorWithConnection(Connection connection, int code, String msg);
}
