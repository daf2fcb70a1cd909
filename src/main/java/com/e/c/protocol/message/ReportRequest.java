/*
 * Report of an event together with its transfer records. The event id, type, flag, file type and
 * list type go into top-level keys, and each TransferRecord adds its toJson object to an array
 * stored under dr. Unlike the other requests, it writes no log line.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 事件ID
     */
    private long eventId;

    /**
     * 事件类型
     */
    private short eventType;

    /**
     * 事件位置
     */
    private long eventFlag;

    /**
     * 文件类型
     */
    private String fileType;

    /**
     * 转存类型
     */
    private int listType;

    /**
     * 转存数据详情
     */
    private List<TransferRecord> entries;

    public ReportRequest(long eventId, short eventType, long eventFlag, String fileType, int listType, List<TransferRecord> entries) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventFlag = eventFlag;
        this.fileType = fileType;
        this.listType = listType;
        this.entries = entries;
    }

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("eid", eventId);
            json.put("et", eventType);
            json.put("ef", eventFlag);
            json.put("ft", fileType);
            json.put("lt", listType);

            JSONArray jsonArray = new JSONArray();
            // Null or empty entries still produce a dr key, holding "[]".
            if (entries != null && entries.size() > 0) {
                for (TransferRecord transferRecord : entries) {
                    jsonArray.put(transferRecord.toJson());
                }
            }
            // dr holds the array's text as a JSON string, not a nested array. For example, two
            // records give a string value of the form "[{...},{...}]".
            json.put("dr", jsonArray.toString());
            data = thing.a(json.toString());
        } catch (final JSONException e) {
            data = thing.a("");
        }
        return data;
    }


}
