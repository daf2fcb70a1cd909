/*
 * Frame settings for one media stream: id, media type, width and height are read from the keys id,
 * m, w and h. toJson writes the same four keys back, so a FrameInfo parsed from JSON serialises to
 * an equivalent object. ServerConfig builds its list of these from the sma array.
 */
package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class FrameInfo {

    /**
     * 帧序列id
     */
    private int frameId;

    /**
     * 媒体类型
     */
    private byte mediaType;

    /**
     * 宽
     */
    private int width;

    /**
     * 高
     */
    private int height;

    public FrameInfo() {
    }

    public FrameInfo(final JSONObject json) throws JSONException {
        this.frameId = json.getInt("id");
        // Narrowed to a byte, so 200 is stored as -56, and toJson then writes -56.
        this.mediaType = (byte) json.getInt("m");
        this.width = json.getInt("w");
        this.height = json.getInt("h");
    }

    public final int getFrameId() {
        return this.frameId;
    }


    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", this.frameId);
            json.put("m", this.mediaType);
            json.put("w", this.width);
            json.put("h", this.height);
        } catch (final JSONException ignored) {
        }
        return json;
    }
}
