/*
 * Receives the handshake outcome from ConnectResultCallback. On success it marks the manager
 * connected and writes a data request built with a DataLoadCallback, whose completion later sets
 * configLoaded. Error codes go to the CompleteCallback, which may be null.
 */
package com.e.connection;

import android.content.Context;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.ObjectCallback;
import com.sdk.net.request.RequestManager;
import com.sdk.net.socket.Connection;
import com.transfer.core.types.ResultCode;

final class HandshakeCallback implements ObjectCallback {

    private final Context context;

    /**
     * Package-private so DataLoadCallback can reach the manager's configLoaded flag.
     */
    SocketManager manager;

    private final CompleteCallback callback;

    HandshakeCallback(SocketManager manager, CompleteCallback completeCallback, Context context) {
        this.manager = manager;
        this.callback = completeCallback;
        this.context = context;
    }

    @Override
    public final void onResult(int code, String message) {
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    @Override
    public final void onObject(Object object) {
        com.sdk.util.Logger.log("---二次握手成功--");
        manager.socketConnected.set(true);
        RequestManager dataManager = RequestManager.getInstance(context);
        Connection socket = (Connection) object;
        DataLoadCallback dataLoadCallback = new DataLoadCallback(this, callback, context);
        // The socket may be null or closed by now. In that case nothing is sent, the socket is not
        // counted as connected and the callback is told the connect failed.
        if (socket != null && socket.isOpen()) {
            // The CompleteCallback hears nothing at this point; it only hears back through
            // dataLoadCallback once that request finishes.
            socket.write(dataManager.addRequest(dataLoadCallback).encode());
        } else {
            manager.socketConnected.set(false);
            onResult(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(),
                    ResultCode.describe(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
        }
    }
}
