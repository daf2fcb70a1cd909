/*
 * Playback stream request. Twelve settings fixed by the constructor are written as JSON by
 * serialize, logged, and passed to thing.a. Several JSON keys do not match their field names, so
 * the mapping in serialize is the reference when adding or renaming a field.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 播放器类型
     */
    private int playerType;

    /**
     * Five int parameters follow the network type in a row, so swapped arguments compile without
     * warning. Each value is stored unchanged.
     */
    public StreamRequest(
            final String fileName, final int playerType,
            final boolean hasTimeout, final String networkType, final int dropFrameNum,
            final int beginTimestamp, final int endTimestamp,
            final int serialNumber, final int deviceid, final int deviceNumber,
            final boolean resumePlay, final boolean errorPolicy) {
        this.fileName = fileName;
        this.playerType = playerType;
        this.hasTimeout = hasTimeout;
        this.networkType = networkType;
        this.dropFrameNum = dropFrameNum;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.serialNumber = serialNumber;
        this.deviceid = deviceid;
        this.deviceNumber = deviceNumber;
        this.resumePlay = resumePlay;
        this.errorPolicy = errorPolicy;
    }

    /**
     * 是否超时
     */
    private boolean hasTimeout;

    /**
     * 当前网络状态
     */
    private String networkType;

    /**
     * 丢帧编号
     */
    private int dropFrameNum;

    /**
     * 起始时间戳
     */
    private int beginTimestamp;

    /**
     * 结束时间戳
     */
    private int endTimestamp;

    private int serialNumber;

    /**
     * 设备ID
     */
    private int deviceid;

    private int deviceNumber;

    /**
     * 是否恢复播放
     */
    private boolean resumePlay;

    private boolean errorPolicy;

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            // Keys to watch: playerType goes under pn, dropFrameNum under dr, endTimestamp under
            // sbt, serialNumber under pt and deviceid under sn. The booleans to, rp and ep are
            // written as JSON true or false.
            json.put("fn", this.fileName);
            json.put("pn", this.playerType);
            json.put("to", this.hasTimeout);
            json.put("nt", this.networkType);
            json.put("dr", this.dropFrameNum);
            json.put("bt", this.beginTimestamp);
            json.put("sbt", this.endTimestamp);
            json.put("pt", this.serialNumber);
            json.put("sn", this.deviceid);
            json.put("dn", this.deviceNumber);
            json.put("rp", this.resumePlay);
            json.put("ep", this.errorPolicy);
            Logger.log("GetData6请求发送的json:" + json.toString());
            data = thing.a(json.toString());
        } catch (final JSONException e) {
            data = thing.a("");
        }
        return data;
    }
}
