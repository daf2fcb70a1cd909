package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

/**
 * 社区SDK的请求监听器; 回调都在UI线程中执行
 */
public class Listeners {

    public interface FetchListener<T> {
        /**
         * Request.perform calls this only after the synchronous request has already finished.
         */
        void onStart();

        /**
         * @param response 服务器返回的结果; 服务器没有返回JSON时为null
         */
        void onComplete(T response);
    }

    /**
     * 只关心结果的监听器
     */
    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        /**
         * A no-op, so subclasses implement only onComplete.
         */
        @Override
        public void onStart() {
        }
    }

    /**
     * 只需要知道成功与否的操作(如删除)的监听器
     */
    public interface CommListener extends FetchListener<Response> {
    }
}
