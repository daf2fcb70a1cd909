/*
 * File info request. serialize writes the name under the key filename, logs the JSON and returns
 * thing.a of its text; if the JSON cannot be built it returns thing.a("") instead.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileInfoRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 文件名
     */
    private String fileName;

    public FileInfoRequest(String name) {
        this.fileName = name;
    }

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("filename", this.fileName);
            Logger.log("GetData7请求发送的json:" + json.toString());
            data = thing.a(json.toString());
        } catch (final JSONException e) {
            data = thing.a("");
        }
        return data;
    }
}
