package com.e.c.protocol.message;

public interface Message2 {
    public byte[] serialize();
}
