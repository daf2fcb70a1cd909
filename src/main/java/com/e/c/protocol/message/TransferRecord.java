/*
 * One transfer result paired with the AuthRequest it belongs to. toJson flattens the auth values
 * and the record's own times, error, status, rate and size into one object, and serialize passes
 * that object's text to thing.a. ReportRequest collects these objects into its dr array. Values
 * are fixed at construction, with no setters.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferRecord extends BaseRequest {

    private static final long serialVersionUID = 1L;
    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 表示异常的字符串
     */
    private String error;

    /**
     * 返回结果编码
     */
    private int status;

    private int rate;

    /**
     * 数据大小
     */
    private long dataSize;

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getError() {
        return this.error;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getRate() {
        return this.rate;
    }

    public final long getDataSize() {
        return this.dataSize;
    }


    private AuthRequest auth;


    public final AuthRequest getAuth() {
        return this.auth;
    }


    /**
     * auth must be non-null before toJson or serialize runs, because every auth getter is called
     * there and only JSONException is caught.
     */
    public TransferRecord(AuthRequest auth, String startTime, String endTime,
                          String error, int status, int rate, long dataSize) {
        this.auth = auth;
        this.endTime = endTime;
        this.error = error;
        this.rate = rate;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dataSize = dataSize;
    }

    public final JSONObject toJson() {
        final JSONObject json = new JSONObject();

        try {
            // Auth values go under keys that do not match their names: token as ip, type as p,
            // path as pt, hash as pv, host as nt and ticket as pos. org.json leaves out any key
            // whose value is null.
            json.put("ip", this.auth.getToken());
            json.put("p", this.auth.getType());
            json.put("pt", this.auth.getPath());
            json.put("pv", this.auth.getHash());
            json.put("nt", this.auth.getHost());
            json.put("pos", this.auth.getTicket());

            // Record values go under est for startTime, eet for endTime, er for error, rs for
            // status, rt for rate and eds for dataSize.
            json.put("est", this.startTime);
            json.put("eet", this.endTime);
            json.put("er", this.error);
            json.put("rs", this.status);
            json.put("rt", this.rate);
            json.put("eds", this.dataSize);
        } catch (final JSONException ignored) {
        }
        return json;
    }

    @Override
    public final byte[] serialize() {
        byte[] btn = new byte[0];
        btn = thing.a(this.toJson().toString());
        return btn;
    }

    @Override
    public final String toString() {
        // Shows only the error, the two times and the rate; status, size and auth are left out.
        return "er = " + error + ",est = " + startTime + ",eet = " + endTime + ",rt" + rate;
    }
}
