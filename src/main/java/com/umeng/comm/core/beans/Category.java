package com.umeng.comm.core.beans;

import org.json.JSONObject;

/**
 * 话题分类
 */
public class Category {

    public String id;
    public String name;

    public static Category fromJson(JSONObject json) {
        Category category = new Category();
        // optString gives an empty string for a missing key, never null.
        category.id = json.optString("id");
        category.name = json.optString("name");
        return category;
    }
}
