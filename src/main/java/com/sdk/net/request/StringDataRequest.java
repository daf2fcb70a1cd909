package com.sdk.net.request;

import com.e.c.callback.FlagCallback;
import com.e.c.protocol.message.ProgressRequest;
import com.video.core.request.BaseRequest;

/**
 * Asks for the play address of a video (GetData5).
 */
public final class StringDataRequest extends BaseRequest {

    public StringDataRequest(int id, String videoName, FlagCallback callback) {
        // The 5 matches GetData5; the second argument to ProgressRequest is always 2 here.
        super(id, 5, callback, new ProgressRequest(videoName, 2));
    }
}
