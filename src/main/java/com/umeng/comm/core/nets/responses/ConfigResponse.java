package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 社区配置
 */
public class ConfigResponse extends Response {

    public int uploadPolicy;

    public ConfigResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // optInt yields 0 when upload_policy is absent or not a number.
        uploadPolicy = ((JSONObject) data).optInt("upload_policy");
    }
}
