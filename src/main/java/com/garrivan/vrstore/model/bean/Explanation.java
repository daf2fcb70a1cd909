package com.garrivan.vrstore.model.bean;

import cn.bmob.v3.BmobObject;

/**
 * The directions for use (the "Explanation" table): the address of the page that shows them.
 */
public class Explanation extends BmobObject {

    private String url;

    /**
     * There is no setter; url is only read.
     */
    public String getUrl() {
        return url;
    }
}
