package com.garrivan.vrstore.model.bean;

import cn.bmob.v3.BmobObject;

/**
 * A purchase (the "Order" table): what was bought, how many and for how much, by which user
 * (userPhone is the user name) and whether it went through.
 */
public class Order extends BmobObject {

    private String name;
    private String url;
    /**
     * Boxed, so a row without this field leaves it null.
     */
    private Integer num;
    private Double priceAll;
    private String userPhone;
    private Boolean success;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getNum() {
        return num;
    }

    /**
     * May return null, which the caller must handle before unboxing.
     */
    public Double getPriceAll() {
        return priceAll;
    }
}
