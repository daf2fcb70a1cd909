/*
 * File request built like FileInfoRequest, except that the name is sent under the key file rather
 * than filename. If building the JSON fails, thing.a("") is returned. The getter exposes the same
 * name.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 文件名称
     */

    private String fileName;

    public final String getFileName() {
        return this.fileName;
    }

    public FileRequest(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("file", this.fileName);
            Logger.log("GetData8请求发送的json:" + json.toString());
            data = thing.a(json.toString());
        } catch (final JSONException e) {
            data = thing.a("");
        }
        return data;
    }
}
