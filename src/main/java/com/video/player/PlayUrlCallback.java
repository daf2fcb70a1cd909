/*
 * Connection callback for a play-address request. In onComplete it numbers a StringDataRequest for
 * the video name, adds it to the manager's RequestManager and sends the encoded value returned by
 * addRequest over the shared socket. The reply then reaches the caller's FlagCallback. Failures go
 * through the manager's notifyError to that same listener.
 */
package com.video.player;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FlagCallback;
import com.video.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.net.request.StringDataRequest;

final class PlayUrlCallback implements CompleteCallback {
    private VideoSliceManager owner;
    private final FlagCallback listener;
    private final String videoName;

    PlayUrlCallback(VideoSliceManager owner, final FlagCallback listener, final String videoName) {
        this.owner = owner;
        this.listener = listener;
        this.videoName = videoName;
    }
    //onResult 操作出错提示
    @Override
    public final void onResult(int errorCode, String errorMsg) {
        owner.notifyError(this.listener, errorCode, errorMsg);
    }

    @Override
    public final void onComplete() {
        RequestManager engine = owner.engine;
        String videoName = this.videoName;
        FlagCallback callback = this.listener;

        // The static counter is raised before use, so the request takes the next number in the
        // sequence shared with the other request callbacks.
        RequestManager.requestCount++;
        final BaseRequest request = engine.addRequest(new StringDataRequest(RequestManager.requestCount, videoName, callback));

        final byte[] data = request.encode();
        VideoSliceManager.sharedSocket.send(data);//将编码后的数据传给服务器
    }
}
