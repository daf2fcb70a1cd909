package com.umeng.comm.core.beans;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条Feed(社区消息)
 */
public class FeedItem {

    public String id;
    public String content;
    public FEED_TYPE type;
    public CommUser creator;
    public List<Topic> topics = new ArrayList<Topic>();
    public List<String> imageUrls = new ArrayList<String>();
    /** 发布的位置, 没有时为null */
    public Location location;
    /** 转发的原Feed, 原创Feed为null */
    public FeedItem originFeed;
    public int likeCount;
    public int commentCount;
    public long createTime;

    /**
     * Feed类型; MULT表示所有类型
     */
    public enum FEED_TYPE {
        MULT, ORIGIN, FORWARD
    }

    /**
     * 话题Feed的排序
     */
    public enum FeedOrder {
        DESC, ASC
    }

    /**
     * Parses one feed. Missing strings become "" and missing counts 0, since the opt* getters fall
     * back to those defaults.
     */
    public static FeedItem fromJson(JSONObject json) {
        FeedItem item = new FeedItem();
        item.id = json.optString("id");
        item.content = json.optString("content");
        // A missing type means ORIGIN. Any other string outside MULT/ORIGIN/FORWARD makes valueOf
        // throw IllegalArgumentException.
        item.type = FEED_TYPE.valueOf(json.optString("type", "ORIGIN"));
        item.creator = CommUser.fromJson(json.optJSONObject("creator"));
        JSONArray topics = json.optJSONArray("topics");
        // A missing topics array leaves the list empty. Every entry must be a JSON object.
        for (int i = 0; topics != null && i < topics.length(); i++) {
            item.topics.add(Topic.fromJson(topics.optJSONObject(i)));
        }
        JSONArray images = json.optJSONArray("image_urls");
        for (int i = 0; images != null && i < images.length(); i++) {
            item.imageUrls.add(images.optString(i));
        }
        // A location is built only when "lat" is present. If "lng" is then absent, optDouble gives
        // NaN as the longitude.
        if (json.has("lat")) {
            item.location = new Location("feed");
            item.location.setLatitude(json.optDouble("lat"));
            item.location.setLongitude(json.optDouble("lng"));
        }
        JSONObject origin = json.optJSONObject("origin_feed");
        // The parse recurses, so each forward nests one more FeedItem.
        item.originFeed = origin == null ? null : fromJson(origin);
        item.likeCount = json.optInt("likes_count");
        item.commentCount = json.optInt("comments_count");
        item.createTime = json.optLong("create_time");
        return item;
    }
}
