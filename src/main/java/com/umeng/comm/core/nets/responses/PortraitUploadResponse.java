package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 新头像的地址
 */
public class PortraitUploadResponse extends Response {

    public String iconUrl;

    public PortraitUploadResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // A missing icon_url gives an empty string; data must be a JSON object.
        iconUrl = ((JSONObject) data).optString("icon_url");
    }
}
