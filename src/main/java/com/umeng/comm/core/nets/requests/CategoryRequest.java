package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.CategoryResponse;

/**
 * 话题分类
 */
public class CategoryRequest extends Request<CategoryResponse> {

    public CategoryRequest(FetchListener<CategoryResponse> listener) {
        // This is a GET, so any body params added later go into the URL query.
        super("v2/topic/categories", listener);
    }
}
