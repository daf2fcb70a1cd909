package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载文件握手的返回: 文件大小、分块大小、序号宽度(0为2字节, 1为4字节)、是否压缩和缓冲区大小
 */
public final class DownloadHandshake {

    private final long fileSize;
    private final int blockSize;
    private final int blockType;
    private final int headerFlag;
    private final int fileType;
    private final int bufferSize;

    /**
     * Every key is required: a missing or non-numeric fz, bs, bt, hf, ft or bf throws
     * JSONException, so no half-filled handshake is ever built.
     */
    public DownloadHandshake(final JSONObject json) throws JSONException {
        this.fileSize = json.getLong("fz");
        this.blockSize = json.getInt("bs");
        this.blockType = json.getInt("bt");
        this.headerFlag = json.getInt("hf");
        this.fileType = json.getInt("ft");
        this.bufferSize = json.getInt("bf");
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    /**
     * 客户端发给服务器的序号宽度
     */
    public final int getBlockType() {
        return this.blockType;
    }

    public final int getBlockSize() {
        return this.blockSize;
    }

    /**
     * 1表示分块经过gzip压缩
     */
    public final int getFileType() {
        return this.fileType;
    }

    /**
     * 服务器发来的分块的序号宽度
     */
    public final int getHeaderFlag() {
        return this.headerFlag;
    }

    public final int getBufferSize() {
        return this.bufferSize;
    }
}
