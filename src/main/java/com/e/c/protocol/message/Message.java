/*
 * Contract for outgoing requests: serialize returns the bytes the message is encoded to.
 */
package com.e.c.protocol.message;

public interface Message {
    public byte[] serialize();
}
