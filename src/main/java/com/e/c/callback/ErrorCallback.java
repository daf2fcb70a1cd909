/*
 * Error callback giving the code and message, optionally with the Connection involved.
 */
package com.e.c.callback;

import com.sdk.net.socket.Connection;

public interface ErrorCallback extends BaseCallback {
    public void onError(int code, String msg);

    public void onErrorWithConnection(Connection connection, int code, String msg);
}
