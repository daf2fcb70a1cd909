package com.sdk.net.request;

import com.e.c.callback.FileCallback;
import com.sdk.core.request.BaseRequest;
import com.transfer.core.types.BtpCommand;

/**
 * 查询服务器上文件的信息和地址(GetData7)
 */
public final class FileInfoRequest extends BaseRequest {

    public FileInfoRequest(int id, String fileName, FileCallback callback) {
        // The name is fully qualified because this class shares its simple name with the message
        // body.
        super(id, BtpCommand.GetBusiData, 7, callback,
                new com.e.c.protocol.message.FileInfoRequest(fileName));
    }
}
