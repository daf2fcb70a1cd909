package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 用户资料和计数
 */
public class ProfileResponse extends Response {

    public CommUser result;
    public int feedCount;
    public int fansCount;
    public int followCount;

    public ProfileResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // The user and its three counts are read from the same object; any absent count reads as
        // 0.
        JSONObject profile = (JSONObject) data;
        result = CommUser.fromJson(profile);
        feedCount = profile.optInt("feed_count");
        fansCount = profile.optInt("fans_count");
        followCount = profile.optInt("follow_count");
    }
}
