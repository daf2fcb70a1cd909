package com.video.core.request;

import com.e.c.protocol.message.Message;
import com.transfer.core.types.BtpCommand;

/**
 * A video request (a GetBusiData work type) encoded to the bytes that Connection.send(byte[])
 * takes; the transfer SDK's request inside it is the one that waits for the answer.
 */
public class BaseRequest {

    private final com.sdk.core.request.BaseRequest request;

    /**
     * Every request built here carries BtpCommand.GetBusiData; subclasses choose only the id, work
     * type, callback and body.
     */
    protected BaseRequest(int id, int workType, Object callback, Message body) {
        request = new com.sdk.core.request.BaseRequest(id, BtpCommand.GetBusiData, workType,
                callback, body);
    }

    public com.sdk.core.request.BaseRequest getRequest() {
        return request;
    }

    public byte[] encode() {
        // array() returns the whole backing array, ignoring the buffer's position and limit.
        return request.encode().array();
    }
}
