/*
 * Turns a connect result into an ObjectCallback call. On a Success code it publishes the
 * connection as SocketManager.sharedSocket, hooks the manager's close listener onto it and hands
 * it to onObject. Any other code passes the extra_ip and extra_port keys to remove before
 * forwarding code and message to onResult.
 */
package com.e.connection;

import android.content.Context;

import com.e.c.callback.ErrorCallback;
import com.e.c.callback.ObjectCallback;
import com.transfer.core.types.ResultCode;
import com.sdk.net.socket.Connection;

final class ConnectResultCallback implements ErrorCallback {

    private final Context context;

    private final ObjectCallback callback;
    private SocketManager manager;

    ConnectResultCallback(SocketManager manager, ObjectCallback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onError(int errorCode, String message) {
        callback.onResult(errorCode, message);
    }

    @Override
    public final void onErrorWithConnection(Connection socket, int errorCode, String message) {

        if (errorCode == ResultCode.Success.getCode()) {
            SocketManager.sharedSocket = socket;
            // The close listener is what sets socketConnected back to false once this connection
            // closes.
            socket.setCloseCallback(manager.socketListener);
            callback.onObject(socket);
        } else {
            cn.bmob.v3.c.i configManager = new cn.bmob.v3.c.i(context);
            configManager.remove("extra_ip");
            configManager.remove("extra_port");
            callback.onResult(errorCode, message);
        }
    }
}
