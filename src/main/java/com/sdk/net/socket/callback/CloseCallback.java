package com.sdk.net.socket.callback;

/**
 * socket关闭的通知
 */
public interface CloseCallback {
    /**
     * SocketClient calls this outside its lock, on the reader or writer thread.
     */
    void onSocketClosed();
}
