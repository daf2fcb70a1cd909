package com.sdk.net.socket;

import com.sdk.net.session.handler.DataHandler;
import com.sdk.net.socket.callback.CloseCallback;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * 与服务器的连接; 发送都是异步的
 */
public interface Connection {

    boolean isOpen();

    /**
     * SocketClient answers this exactly as isOpen.
     */
    boolean isConnected();

    void send(ByteBuffer buffer);

    void send(byte[] bytes);

    /**
     * 由这个handler接收之后的数据
     */
    void send(DataHandler handler);

    void write(ByteBuffer buffer);

    void setCloseCallback(CloseCallback callback);

    /**
     * SocketClient returns itself here.
     */
    SocketClient getClient();

    /**
     * 开始读取数据
     */
    void start();

    InetSocketAddress getRemoteAddress();
}
