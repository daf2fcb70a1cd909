/*
 * Describes an event, built either locally from a description, flag, file type and run time, or
 * parsed from JSON that also carries an id, a primary and backup IP, and a type. Only the JSON
 * constructor sets eventId, ip, backupIp and eventType; the four-argument one leaves them 0 or
 * null. There are no setters, so values are fixed once built.
 */
package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventInfo {

    /**
     * 事件ID
     */
    private long eventId;
    /**
     * IP地址
     */
    private String ip;

    private String backupIp;

    /**
     * 事件类型
     */
    private short eventType;

    /**
     * 事件描述
     */
    private String eventDesc;

    private long eventFlag;

    /**
     * 文件类型
     */
    private String fileType;

    /**
     * 运行时间
     */
    private long runTime;

    /**
     *
     * @param eventDesc 事件描述
     * @param eventFlag 事件标识
     * @param fileType  文件类型
     * @param runTime  运行时间
     */
    public EventInfo(String eventDesc, long eventFlag, String fileType, long runTime) {
        this.eventDesc = eventDesc;
        this.eventFlag = eventFlag;
        this.fileType = fileType;
        this.runTime = runTime;
    }

    /**
     * eid is optional and defaults to 0. ip, bip, et, ed, ef, ft and rt are required, and a
     * missing one throws JSONException. et is cast to short, so values outside -32768 to 32767
     * wrap.
     */
    public EventInfo(final JSONObject json) throws JSONException {
        this.eventId = json.has("eid") ? json.getLong("eid") : 0;
        this.ip = json.getString("ip");
        this.backupIp = json.getString("bip");
        this.eventType = (short) json.getInt("et");
        this.eventDesc = json.getString("ed");
        this.eventFlag = json.getLong("ef");
        this.fileType = json.getString("ft");
        this.runTime = json.getLong("rt");
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getBackupIp() {
        return this.backupIp;
    }

    public final short getType() {
        return this.eventType;
    }

    public final String getDesc() {
        return this.eventDesc;
    }

    public final long getFlag() {
        return this.eventFlag;
    }

    public final String getFileType() {
        return this.fileType;
    }

    public final long getRunTime() {
        return this.runTime;
    }

    public final long getEventId() {
        return this.eventId;
    }

}
