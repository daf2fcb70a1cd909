package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Category;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * 话题分类列表
 */
public class CategoryResponse extends Response {

    public List<Category> result;

    public CategoryResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each item of data becomes a Category via Category.fromJson; result is replaced on every
        // parse.
        result = parseList(data, new ItemParser<Category>() {
            @Override
            public Category parse(JSONObject item) {
                return Category.fromJson(item);
            }
        });
    }
}
