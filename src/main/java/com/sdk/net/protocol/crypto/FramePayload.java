package com.sdk.net.protocol.crypto;

/**
 * 解密后的一帧数据; 类型1的帧直接携带内容
 */
public final class FramePayload {

    private final byte[] data;

    public FramePayload(byte[] data, Object header, byte type) {
        this.data = data;
    }

    /**
     * This returns the array that was passed in, not a copy.
     */
    public byte[] getContent() {
        return data;
    }
}
