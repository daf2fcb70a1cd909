package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/**
 * 粉丝或关注的用户
 */
public class FansResponse extends UsersResponse {

    /**
     * Parsed exactly as UsersResponse, kept as a separate type.
     */
    public FansResponse(JSONObject json) {
        super(json);
    }
}
