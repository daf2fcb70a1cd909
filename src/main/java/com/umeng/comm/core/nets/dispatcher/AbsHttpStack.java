package com.umeng.comm.core.nets.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * HTTP栈， 所有的HTTP请求都需要经过堆栈处理<br/>
 * 
 */
public abstract class AbsHttpStack {

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whichever
     * thread posts it.
     */
    protected static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * 在堆栈里面进行请求<br />
     * <br />
     * 请求在子线程中调用；在UI thread中调用回调方法。
     * 
     * @param request 待处理的Request
     */
    public abstract <T extends Response> void performRequest(Request<T> request);
    
    /**
     * 在堆栈里面同步发送请求，同步方法需要在子线程中调用<br/>
     * 
     * @return 返回Response结果
     */
    public abstract <T extends Response> T performRequestSync(Request<T> request);

    /**
     * 请求开始<br/>
     */
    protected void requestStart(final Request<?> request) {
        // Posted rather than called directly, so the start callback runs on the UI thread and may
        // come after work on the caller's thread has begun.
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                request.requestStart();
            }
        });
    }

    /**
     * 将网络返回的JSON数据解析成 {@link com.umeng.comm.core.nets.Response}
     * 
     * @return {@link com.umeng.comm.core.nets.Response}
     */
    protected Response parseResponse(Request<?> request, JSONObject jsonObject) {
        // The request decides the concrete Response type (a plain Response without a request); a
        // null result is passed back unparsed.
        Response response = request == null ? new Response(jsonObject)
                : request.createResponse(jsonObject);
        if (response != null) {
            response.parseJsonResult();
        }
        return response;
    }

    /**
     * 请求完成回调<br/>
     * 
     * @param request
     * @param response 请求返回的数据
     */
    protected <T extends Response> void requestComplete(final Request<T> request, final T response) {
        // Runs on the UI thread; response may be null when the server returned no JSON.
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                request.requestComplete(response);
            }
        });
    }

}
