package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.CategoryTopicResponse;

/**
 * 某个分类(category_id)的话题
 */
public class CategoryTopicRequest extends Request<CategoryTopicResponse> {

    public CategoryTopicRequest(FetchListener<CategoryTopicResponse> listener) {
        // category_id is not set here. Added as a body param, it travels in the URL query, since
        // this is a GET.
        super("v2/topic/category", listener);
    }
}
