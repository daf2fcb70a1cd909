package com.transfer.core.types;

/**
 * 分片传输中的状态字节
 */
public final class CommandTypes {
    /** 下载控制: 开始、暂停、停止 */
    public static final int START = 0;
    public static final int PAUSED = 1;
    public static final int STOPPED = 2;

    /** 上传阶段: 等待全部分片、续传、重发一个分片、完成 */
    public static final int WAIT = 1;
    public static final int PENDING = 2;
    public static final int CHUNK = 3;
    public static final int FINISH = 4;

    /** 新的传输从第一个分片开始, 续传从服务器已有的分片数开始 */
    public static final int NEW_TRANSFER = WAIT;
    /**
     * These alias WAIT and PENDING, so 1 and 2 also equal PAUSED and STOPPED; the meaning depends
     * on the message carrying the byte.
     */
    public static final int RESUME_TRANSFER = PENDING;
}
