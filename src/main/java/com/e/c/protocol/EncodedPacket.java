package com.e.c.protocol;

import cn.bmob.v3.a.a.thing;

import com.transfer.core.types.BtpCommand;

import java.nio.ByteBuffer;

public class EncodedPacket implements Packet {
    private short cachedLength;

    private short command;

    private BtpCommand key;

    private byte[] payload;

    public EncodedPacket(short s, BtpCommand btpCommand, byte[] pay) {
        command = s;
        key = btpCommand;
        payload = pay;
    }

    public ByteBuffer toByteBuffer() {
        byte[] bs1 = thing.I(command);
        byte b = (byte) key.getCode();
        int z = 0;
        if (payload != null)
            z = payload.length;
        byte abyte2[] = thing.I(3 + z);
        byte bs[] = new byte[getLength()];
        bs[0] = abyte2[0];
        bs[1] = abyte2[1];
        bs[2] = bs1[0];
        bs[3] = bs1[1];
        bs[4] = b;
        if (payload != null) {
            for (int i = 0; i < z; i++) {
                bs[i + 5] = payload[i];
            }
        }
        return ByteBuffer.wrap(bs);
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
