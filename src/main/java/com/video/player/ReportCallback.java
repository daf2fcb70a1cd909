/*
 * Connection callback for play statistics. In onComplete it numbers a RawPayloadRequest wrapping
 * the StreamRequest, adds it to the manager's RequestManager and writes the encoded value returned
 * by addRequest to the shared socket. Errors go to the manager's notifyError with the caller's
 * CompleteCallback, which also travels inside the request.
 */
package com.video.player;

import com.e.c.callback.CompleteCallback;
import com.e.c.protocol.message.StreamRequest;
import com.video.core.request.BaseRequest;
import com.sdk.net.request.RawPayloadRequest;
import com.sdk.net.request.RequestManager;

final class ReportCallback implements CompleteCallback {
    private VideoSliceManager owner;
    private final CompleteCallback listener;
    private final StreamRequest playData;

    ReportCallback(VideoSliceManager owner, final CompleteCallback listener, final StreamRequest playData) {
        this.owner = owner;
        this.listener = listener;
        this.playData = playData;
    }
    //onResult 操作出错提示
    @Override
    public final void onResult(int errorCode, String errorMsg) {
        owner.notifyError(this.listener, errorCode, errorMsg);
    }

    @Override
    public final void onComplete() {
        RequestManager engine = owner.engine;
        StreamRequest playData = this.playData;
        CompleteCallback callback = this.listener;

        // Shares the static request counter with the play-address and slicing callbacks, and
        // raises it before each use.
        RequestManager.requestCount++;
        final BaseRequest request = engine.addRequest(new RawPayloadRequest(RequestManager.requestCount, playData, callback));

        final byte[] data = request.encode();
        VideoSliceManager.sharedSocket.send(data);//将编码后的数据传给服务器
    }
}
