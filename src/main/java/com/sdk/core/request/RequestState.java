package com.sdk.core.request;

/**
 * 请求的状态
 */
public final class RequestState {
    /** 待发送: 新的请求, 或继续一个请求 */
    public static final int START = 1;
    public static final int RESUME = 2;
    /** 服务器已经应答, 正在传输 */
    public static final int RUNNING = 3;
    /** 连接断开, 等待重新发送 */
    public static final int PENDING = 4;
    public static final int FAILED = 5;
    /**
     * FileDownloadCommand sets DONE after the last block is written.
     */
    public static final int DONE = 6;
}
