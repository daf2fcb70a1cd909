package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 只有结果码的返回
 */
public class SimpleResponse extends Response {

    /**
     * Overrides no parsing and adds no fields beyond Response.
     */
    public SimpleResponse(JSONObject json) {
        super(json);
    }
}
