/*
 * Packet that can render itself as a framed byte buffer: a two-byte length field, a two-byte
 * command, a one-byte key code, then the payload. getLength works out the frame size and caches
 * it, and toByteBuffer fills an array of that size from the fields set in the constructor. There
 * are no setters, so the cached length always matches the payload.
 */
package com.e.c.protocol;

import cn.bmob.v3.a.a.thing;

import com.transfer.core.types.BtpCommand;

import java.nio.ByteBuffer;

public class EncodedPacket implements Packet {
    /**
     * Zero means the length has not been computed yet. Any computed length is at least 5, so zero
     * does not clash with a real value while the short does not wrap.
     */
    private short cachedLength;

    private short command;

    private BtpCommand key;

    private byte[] payload;

    public EncodedPacket(short command, BtpCommand key, byte[] payload) {
        this.command = command;
        this.key = key;
        this.payload = payload;
    }

    /**
     * Builds the frame in a fresh array on each call. Example: a 10-byte payload gives a 15-byte
     * array, 13 (3 + 10) is passed to thing.I for the length field, and the payload lands at
     * indexes 5 to 14. key must be non-null because its code is read.
     */
    public ByteBuffer toByteBuffer() {
        byte[] commandBytes = thing.I(command);
        byte keyCode = (byte) key.getCode();
        int payloadLength = 0;
        if (payload != null)
            payloadLength = payload.length;
        // The length field counts the command, key and payload but not its own two bytes, so the
        // offset is 3 rather than 5.
        byte[] lengthBytes = thing.I(3 + payloadLength);
        byte[] bytes = new byte[getLength()];
        bytes[0] = lengthBytes[0];
        bytes[1] = lengthBytes[1];
        bytes[2] = commandBytes[0];
        bytes[3] = commandBytes[1];
        bytes[4] = keyCode;
        if (payload != null) {
            for (int i = 0; i < payloadLength; i++) {
                bytes[i + 5] = payload[i];
            }
        }
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public BtpCommand getKey() {
        return key;
    }

    @Override
    public short getCommand() {
        return command;
    }

    /**
     * The total is cast to short, so the payload must stay at or under 32762 bytes for it to fit.
     * A null payload counts as empty and gives 5.
     */
    public short getLength() {
        if (cachedLength == 0) {
            cachedLength = (short) (payload == null ? 5 : payload.length + 5);
            //XXX 固定2B用于存放数据长度+3
            //XXX 固定2B用于存放数据包指令
            //XXX 固定1B用于存放密钥类型
            //XXX 所以总长度等于数据长度+5
        }
        return cachedLength;
    }
}
