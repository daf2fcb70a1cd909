package com.sdk.net.socket;

import com.sdk.net.session.handler.DataHandler;

import java.nio.ByteBuffer;

/**
 * 异步写的socket, 收到的数据交给DataHandler
 */
public interface AsyncSocket {
    /**
     * Returns at once; SocketClient queues the bytes for its writer thread.
     */
    void write(ByteBuffer buffer);

    void setDataCallback(DataHandler handler);
}
