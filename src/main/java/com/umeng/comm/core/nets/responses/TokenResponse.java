package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 上传图片用的token
 */
public class TokenResponse extends Response {

    private String mToken;

    public TokenResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // The null fallback makes a missing token null, where the other responses get an empty
        // string.
        mToken = ((JSONObject) data).optString("token", null);
    }

    public String getToken() {
        return mToken;
    }
}
