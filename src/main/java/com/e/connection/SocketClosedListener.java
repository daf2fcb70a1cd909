/*
 * Close callback attached to each successful connection; clearing socketConnected makes the next
 * connect call reconnect.
 */
package com.e.connection;

final class SocketClosedListener implements com.sdk.net.socket.callback.CloseCallback {

    private SocketManager manager;

    SocketClosedListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSocketClosed() {
        com.sdk.util.Logger.log("----socket连接已关闭------");
        manager.socketConnected.set(false);
    }
}
