/*
 * Server settings parsed from one JSON object: a size limit, a user id and a start time, plus a
 * list of FrameInfo built in array order from sma. getFrames returns the list itself, so a change
 * made through it is seen by every holder of this config.
 */
package com.e.c.protocol.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfig {
    /**
     * Leaves frames null, so getFrames returns null for a config built this way.
     */
    public ServerConfig() {
    }

    /**
     * fzl, ud, st and sma are required. A frame missing id, m, w or h aborts the whole constructor
     * with JSONException. An empty sma array gives an empty list.
     */
    public ServerConfig(final JSONObject json) throws JSONException {
        this.fileSizeLimit = json.getLong("fzl");
        this.userId = json.getString("ud");
        this.startTime = json.getLong("st");
        this.frames = new ArrayList<FrameInfo>();
        this.frames.clear();
        final JSONArray jsonArray = json.getJSONArray("sma");
        int i = 0;
        final int count = jsonArray.length();
        while (i < count) {
            final JSONObject temp = jsonArray.getJSONObject(i);
            this.frames.add(new FrameInfo(temp));
            i++;
        }
    }

    /**
     * 文件大小限制
     */
    private long fileSizeLimit;

    public final long getFileSizeLimit() {
        return this.fileSizeLimit;
    }

    /**
     * 用户id
     */
    private String userId;

    public final String getUserId() {
        return this.userId;
    }

    /**
     * 帧信息的队列
     */
    private List<FrameInfo> frames;

    public final List<FrameInfo> getFrames() {
        return this.frames;
    }


    /**
     * 开始时间
     */
    private long startTime;

    public final long getStartTime() {
        return this.startTime;
    }
}
