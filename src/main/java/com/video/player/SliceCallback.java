/*
 * Connection callback for a slicing job that sliceVideo has already checked. In onComplete it
 * wraps the parameters in a ScreenInfoRequest with the next request number, registers it with the
 * manager's RequestManager and sends the encoded bytes over the shared socket. Errors reach the
 * caller's CodeCallback through the manager's notifyError.
 */
package com.video.player;

import com.e.c.callback.CodeCallback;
import com.e.c.callback.CompleteCallback;
import com.video.core.request.BaseRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.net.request.ScreenInfoRequest;

// SliceCallback 切割回调
final class SliceCallback implements CompleteCallback {
    private final CodeCallback sliceListener;
    private VideoSliceManager owner;
    private final VideoSliceParams params;

    SliceCallback(VideoSliceManager owner, final CodeCallback sliceListener, final VideoSliceParams params) {
        this.owner = owner; // 设置所有者
        this.sliceListener = sliceListener;
        this.params = params;
    }
    
    //onResult 操作出错提示
    @Override
    public final void onResult(int errorcode, String errormsg) {
        owner.notifyError(sliceListener, errorcode, errormsg);
    }
    // 操作成功
    @Override
    public final void onComplete() {
        RequestManager engine = owner.engine; // 请求引擎
        // The parameters carry any defaults sliceVideo wrote into them, such as a ts length of 10
        // when it was 0.
        VideoSliceParams params = this.params; // 剪切参数 
        CodeCallback callback = sliceListener; // 操作完成回调方法
        // 自加1
        RequestManager.requestCount++;
        // 创建一个切割视频请求，并把它加入到队列中
        final BaseRequest request = engine.addRequest(new ScreenInfoRequest(RequestManager.requestCount, params, callback));

        //请求编码后传递给服务器
        final byte[] data = request.encode();
        VideoSliceManager.sharedSocket.send(data);
    }
}
