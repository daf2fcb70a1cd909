package com.sdk.core.request;

import com.e.c.callback.ObjectCallback;
import com.transfer.core.types.BtpCommand;

/**
 * 向服务器查询本机外网IP和服务器时间(GetData3)
 */
public final class PendingRequest extends BaseRequest {

    public PendingRequest(int id, ObjectCallback callback) {
        // Work type 3 with an empty JSON body. BusiDataCommand casts its callback to
        // ObjectCallback.
        super(id, BtpCommand.GetBusiData, 3, callback, EMPTY_BODY);
    }
}
