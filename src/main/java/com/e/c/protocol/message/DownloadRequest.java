/*
 * Download handshake request: the file name and business type are written as JSON under fn and bz,
 * logged, and passed to thing.a, whose result serialize returns. progress is a separate mutable
 * value kept on the object and is not sent.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 下载的文件名
     */
    private String fileName;

    /**
     * 进度
     */
    private int progress;

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(final int value) {
        this.progress = value;
    }

    public final String getFileName() {
        return this.fileName;
    }

    /**
     * 业务类型
     */
    private int bizType;

    public DownloadRequest(final String fileName, final int bizType) {
        this.fileName = fileName;
        this.bizType = bizType;
    }

    /**
     * If building the JSON fails, the stack trace is printed and thing.a("") is returned in place
     * of the empty array set first. A null fileName makes org.json leave out the fn key.
     */
    @Override
    public final byte[] serialize() {
        byte[] btn = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("fn", this.fileName);
            json.put("bz", this.bizType);
            Logger.log("下载文件握手发送的json:" + json.toString());
            btn = thing.a(json.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
            btn = thing.a("");
        }
        return btn;
    }
}
