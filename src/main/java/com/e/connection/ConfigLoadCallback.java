package com.e.connection;

import android.content.Context;

import com.e.c.callback.ErrorCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.net.socket.AsyncSocket;
import com.sdk.net.socket.Connection;
import com.transfer.core.types.ResultCode;

/**
 * Once connected, this sends the stored handshake request or creates a new one tied to the
 * callback. It then attaches a receive handler to read replies. A failed connect is told to the
 * callback.
 */
final class ConfigLoadCallback implements com.sdk.net.socket.callback.ConnectCallback {

    private final Context context;

    private final ErrorCallback callback;

    ConfigLoadCallback(SocketManager manager, Context context, ErrorCallback errorCallback) {
        this.context = context;
        this.callback = errorCallback;
    }

    @Override
    public final void onResult(Exception exception, AsyncSocket socket) {
        if (exception == null) {

            RequestManager daoManager = RequestManager.getInstance(context);
            BaseRequest dataRequest = daoManager.findShakeHandsOne();

            if (dataRequest == null) {
                dataRequest = RequestManager.getInstance(context).addShakeHandsOne(callback);
            }

            socket.write(dataRequest.encode());
            socket.setDataCallback(new ReceiveDataHandler(context, (Connection) socket));
        } else {
            callback.onError(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(),
                    ResultCode.describe(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
        }
    }
}
