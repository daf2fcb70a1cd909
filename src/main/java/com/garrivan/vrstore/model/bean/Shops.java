package com.garrivan.vrstore.model.bean;

import cn.bmob.v3.BmobObject;

/**
 * An item of the shop (the "Shops" table), listed cheapest first.
 */
public class Shops extends BmobObject {

    private String name;
    private String subName;
    private String icon;
    /**
     * Boxed, so it may be null when the row has no price.
     */
    private Double price;
    private Boolean isShow;

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getIcon() {
        return icon;
    }

    public Double getPrice() {
        return price;
    }
}
