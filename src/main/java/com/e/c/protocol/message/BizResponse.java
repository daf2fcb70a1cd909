/*
 * Parsed form of a business response. One JSON object gives the block size, network type, serial
 * number, status and type as ints, and the same object is handed to FileDetail for the file
 * fields. Nothing can be changed after construction.
 */
package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class BizResponse {
    /**
     * 文件详情
     */
    private FileDetail detail;

    /**
     * 分块大小
     */
    private int blockSize;

    /**
     * 网络状况
     */
    private int networkType;

    /**
     * 流水号
     */
    private int serialNumber;

    /**
     * 状态
     */
    private int status;

    private int cType;

    /**
     * Leaves detail null and every number 0.
     */
    public BizResponse() {//默认构造函数
    }

    /**
     * The five int keys bz, nt, sn, s and ct are required, and a missing one throws JSONException
     * before detail is built. FileDetail reads its keys from this same top-level object and
     * accepts their absence.
     */
    public BizResponse(JSONObject obj) throws JSONException {
        this.blockSize = obj.getInt("bz");
        this.networkType = obj.getInt("nt");
        this.serialNumber = obj.getInt("sn");
        this.status = obj.getInt("s");
        this.cType = obj.getInt("ct");
        this.detail = new FileDetail(obj);
    }

    public final FileDetail getDetail() {
        return this.detail;
    }

    public final int getBlockSize() {
        return this.blockSize;
    }

    public final int getNetworkType() {
        return this.networkType;
    }

    public final int getSerialNumber() {
        return this.serialNumber;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getCType() {
        return this.cType;
    }
}
