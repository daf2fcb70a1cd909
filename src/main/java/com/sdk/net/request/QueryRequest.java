package com.sdk.net.request;

import com.e.c.callback.PairCallback;
import com.e.c.protocol.message.ThumbnailRequest;
import com.sdk.core.request.BaseRequest;
import com.transfer.core.types.BtpCommand;

/**
 * 请求服务器按模板生成缩略图(GetData1)
 */
public final class QueryRequest extends BaseRequest {

    public QueryRequest(int id, String fileName, int modelId, PairCallback callback) {
        // Replies are handled as BusiDataCommand type 1, which casts the callback to PairCallback.
        super(id, BtpCommand.GetBusiData, 1, callback, new ThumbnailRequest(fileName, modelId));
    }
}
