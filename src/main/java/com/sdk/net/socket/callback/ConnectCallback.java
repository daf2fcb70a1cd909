package com.sdk.net.socket.callback;

import com.sdk.net.socket.AsyncSocket;
import com.sdk.net.socket.SocketClient;

/**
 * 连接的结果, 两种形式都会回调; exception为null表示连接成功
 */
public interface ConnectCallback {

    /**
     * Empty defaults, so an implementer overrides only the form it needs.
     */
    default void onResult(Exception exception, AsyncSocket socket) {
    }

    default void onConnected(Exception exception, SocketClient client) {
    }
}
