package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * 赞的列表
 */
public class LikesResponse extends Response {

    public List<Like> result;

    public LikesResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each item becomes a Like via Like.fromJson; result is replaced on every parse.
        result = parseList(data, new ItemParser<Like>() {
            @Override
            public Like parse(JSONObject item) {
                return Like.fromJson(item);
            }
        });
    }
}
