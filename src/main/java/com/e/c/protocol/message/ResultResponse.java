/*
 * Result of an operation read from one JSON object. r, fn and un are all required, so a missing
 * key throws JSONException. r is narrowed to a byte, so 200 reads as -56. There are no setters,
 * and the no-argument constructor leaves the strings null.
 */
package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultResponse {

    /**
     * 结果
     */
    private byte result;

    /**
     * 文件名
     */
    private String fileName;
    /**
     * 用户名
     */
    private String userName;

    public ResultResponse() {

    }

    public ResultResponse(final JSONObject json) throws JSONException {
        this.result = (byte) json.getInt("r");
        this.fileName = json.getString("fn");
        this.userName = json.getString("un");
    }

    public final byte getResult() {
        return this.result;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getUserName() {
        return this.userName;
    }
}
