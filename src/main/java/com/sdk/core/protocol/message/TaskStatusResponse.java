package com.sdk.core.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切片任务的状态: 状态(1执行中, 9进度, 3或进度100的4完成, 其他失败)、进度和切片地址
 */
public final class TaskStatusResponse {

    private final byte status;
    private final byte progress;
    private final String urls;

    public TaskStatusResponse(JSONObject json) throws JSONException {
        // "s" is required and throws if it is missing, while "p" defaults to 0. The byte cast
        // wraps values over 127, so 200 becomes -56.
        this.status = (byte) json.getInt("s");
        this.progress = (byte) json.optInt("p");
        this.urls = json.optString("urls");
    }

    public final byte getStatus() {
        return status;
    }

    public final byte getProgress() {
        return progress;
    }

    public final String getUrls() {
        return urls;
    }
}
