package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/**
 * 按热度排好的Feed列表
 */
public class FeedsRankResponse extends FeedsResponse {

    /**
     * Parsed exactly as FeedsResponse; nothing here reorders the items.
     */
    public FeedsRankResponse(JSONObject json) {
        super(json);
    }
}
