package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 上传的图片的地址
 */
public class ImageResponse extends Response {

    public String result;

    public ImageResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // A missing url gives an empty string, not null; data must be a JSON object.
        result = ((JSONObject) data).optString("url");
    }
}
