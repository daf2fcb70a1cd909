/*
 * Thumbnail generation request. The file name and session id are sent under fn and sid, the JSON
 * text is logged and passed to thing.a, and thing.a("") is returned if building the JSON fails. A
 * null file name makes org.json leave out fn.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThumbnailRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * Session ID
     */
    private int sessionId;

    public ThumbnailRequest(String fileName, int sessionId) {
        this.sessionId = sessionId;
        this.fileName = fileName;
    }

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("fn", this.fileName);
            json.put("sid", this.sessionId);
            Logger.log("生成缩略图请求发送的json:" + json.toString());
            data = thing.a(json.toString());
        } catch (JSONException e) {
            data = thing.a("");
        }
        return data;
    }
}
