package com.sdk.net.request;

import com.e.c.callback.FinishCallback;
import com.e.c.protocol.message.FileRequest;
import com.sdk.core.request.BaseRequest;
import com.transfer.core.types.BtpCommand;

/**
 * 删除服务器上的文件(GetData8)
 */
public final class FetchRequest extends BaseRequest {

    public FetchRequest(int id, String fileName, FinishCallback callback) {
        // BusiDataCommand reads the file name back from this body to delete the local upload
        // record.
        super(id, BtpCommand.GetBusiData, 8, callback, new FileRequest(fileName));
    }
}
