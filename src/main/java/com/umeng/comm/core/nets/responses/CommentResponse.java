package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * 评论列表
 */
public class CommentResponse extends Response {

    public List<Comment> result;

    public CommentResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each item of data becomes a Comment via Comment.fromJson; result is replaced on every
        // parse.
        result = parseList(data, new ItemParser<Comment>() {
            @Override
            public Comment parse(JSONObject item) {
                return Comment.fromJson(item);
            }
        });
    }
}
