package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * 用户相册中图片的地址
 */
public class AlbumResponse extends Response {

    public List<String> result;

    public AlbumResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseData(Object data) {
        // Each image object yields its url; optString gives an empty string when url is absent.
        result = parseList(data, new ItemParser<String>() {
            @Override
            public String parse(JSONObject image) {
                return image.optString("url");
            }
        });
    }
}
