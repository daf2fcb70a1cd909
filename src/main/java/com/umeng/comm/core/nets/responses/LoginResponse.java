package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 登录或注册的用户和access_token
 */
public class LoginResponse extends Response {

    public CommUser result;
    public String accessToken;

    public LoginResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // optJSONObject gives null when user is absent, and fromJson receives that null.
        result = CommUser.fromJson(((JSONObject) data).optJSONObject("user"));
        // A missing access_token becomes an empty string.
        accessToken = ((JSONObject) data).optString("access_token");
    }
}
