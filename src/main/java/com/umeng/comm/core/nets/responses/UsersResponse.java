package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * 用户列表
 */
public class UsersResponse extends Response {

    public List<CommUser> result;

    public UsersResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each item becomes a CommUser via CommUser.fromJson; result is replaced on every parse.
        result = parseList(data, new ItemParser<CommUser>() {
            @Override
            public CommUser parse(JSONObject item) {
                return CommUser.fromJson(item);
            }
        });
    }
}
