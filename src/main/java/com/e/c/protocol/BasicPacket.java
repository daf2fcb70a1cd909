/*
 * Packet that holds a command code, a BtpCommand key and a payload, all given to the constructor.
 * The payload array is stored and returned exactly as passed, without a copy. The no-argument
 * constructor leaves command 0 and key and payload null.
 */
package com.e.c.protocol;

import com.transfer.core.types.BtpCommand;

public final class BasicPacket implements Packet {
    private short command;
    private BtpCommand key;
    private byte[] payload;

    public BasicPacket() {
    }

    public BasicPacket(short command, BtpCommand key, byte[] payload) {
        this.command = command;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public final byte[] getPayload() {
        return payload;
    }

    @Override
    public final BtpCommand getKey() {
        return key;
    }

    @Override
    public final short getCommand() {
        return command;
    }
}
