/*
 * Progress query that sends the file name under fn and the query type under t as JSON. It logs the
 * text and returns thing.a of it, or thing.a("") if building the JSON fails. Both values are fixed
 * by the constructor and not validated.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgressRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 查询类型
     */
    private int type;

    public ProgressRequest(String name, int type) {
        this.fileName = name;
        this.type = type;
    }

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("fn", this.fileName);
            json.put("t", this.type);
            Logger.log("GetData5请求发送的json:" + json.toString());
            data = thing.a(json.toString());
        } catch (final JSONException e) {
            data = thing.a("");
        }
        return data;
    }
}
