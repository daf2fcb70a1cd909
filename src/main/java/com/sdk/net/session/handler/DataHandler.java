package com.sdk.net.session.handler;

import com.sdk.net.session.DataPacket;

/**
 * 接收socket数据
 */
public interface DataHandler {
    /**
     * SocketClient calls this on its reader thread, one chunk at a time in arrival order.
     */
    void onReceive(DataPacket packet);
}
