package com.garrivan.vrstore.model.bean;

import cn.bmob.v3.BmobObject;

/**
 * What the store shows of an app or a game: listing, rating and counters, details and the
 * download address.
 */
public class StoreItem extends BmobObject {

    private String name;
    private String icon;
    /** shown under the name in the grids */
    private String type;
    /**
     * Has no getter here.
     */
    private Boolean isShow;
    /** 0 when the stars are to follow the good and bad counts */
    private Integer startNum;
    private Integer goodNum;
    private Integer badNum;
    private Integer downNum;
    /**
     * downNum and recommend have no getters here.
     */
    private Integer recommend;
    private String author;
    private String info;
    private String updateInfo;
    private String date;
    private String systemCode;
    private String version;
    private String size;
    private String glass;
    /** the screenshots' addresses, separated by commas */
    private String imageUrl;
    private String downUrl;

    /**
     * Maps an absent (null) number to 0, so the int getters never throw on unboxing.
     */
    private static int value(Integer number) {
        return number == null ? 0 : number;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public int getStartNum() {
        return value(startNum);
    }

    public int getGoodNum() {
        return value(goodNum);
    }

    public int getBadNum() {
        return value(badNum);
    }

    public String getAuthor() {
        return author;
    }

    public String getInfo() {
        return info;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getDate() {
        return date;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getGlass() {
        return glass;
    }

    /**
     * May be null; the caller has to split it on commas.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
