package com.sdk.net.session;

/**
 * 从socket收到的一段数据
 */
public final class DataPacket {

    private final byte[] bytes;

    /**
     * The array is kept as passed; SocketClient gives each packet its own copy.
     */
    public DataPacket(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
