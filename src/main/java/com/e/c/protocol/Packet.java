/*
 * Read-only view of a packet's command, key and payload. getData returns getPayload unless an
 * implementation overrides it.
 */
package com.e.c.protocol;

import com.transfer.core.types.BtpCommand;

public interface Packet {
    public byte[] getPayload();

    public BtpCommand getKey();

    public short getCommand();

    public default byte[] getData() {
        return getPayload();
    }
}
