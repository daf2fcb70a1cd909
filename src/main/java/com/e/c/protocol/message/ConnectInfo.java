/*
 * Holds a server IP and a start time read from the keys ip and st. Both keys are required, so a
 * missing one throws JSONException.
 */
package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectInfo {
    public ConnectInfo() {

    }

    public ConnectInfo(final JSONObject json) throws JSONException {
        this.serverIp = json.getString("ip");
        this.startTime = json.getLong("st");
    }

    /**
     * 服务器IP地址
     */
    private String serverIp;

    public final String getServerIp() {
        return this.serverIp;
    }

    /**
     * 开始时间
     */
    private long startTime;

    public final long getStartTime() {
        return this.startTime;
    }

}
