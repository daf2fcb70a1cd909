package com.sdk.net.request;

import com.e.c.callback.CompleteCallback;
import com.e.c.protocol.message.StreamRequest;
import com.video.core.request.BaseRequest;

/**
 * Reports the statistics of a playback (GetData6).
 */
public final class RawPayloadRequest extends BaseRequest {

    public RawPayloadRequest(int id, StreamRequest playData, CompleteCallback callback) {
        // BusiDataCommand casts the callback of a work type 6 reply to CompleteCallback.
        super(id, 6, callback, playData);
    }
}
