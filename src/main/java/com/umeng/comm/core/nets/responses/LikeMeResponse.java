package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/**
 * 用户的Feed收到的赞
 */
public class LikeMeResponse extends LikesResponse {

    /**
     * Parsed exactly as LikesResponse, kept as a separate type.
     */
    public LikeMeResponse(JSONObject json) {
        super(json);
    }
}
