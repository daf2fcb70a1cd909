/*
 * File metadata read from optional JSON keys and written back by toJson under the same keys. A
 * detail therefore survives a round trip through its own JSON, except that empty strings are left
 * out and come back as null. getFullUrl joins the stored URL prefix and the short URL.
 */
package com.e.c.protocol.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileDetail {


    /**
     * 用户名
     */
    private String userName;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件名对应的组
     */
    private String group;


    /**
     * url的前缀
     */
    private String oldHost;

    /**
     * 短url
     */
    private String url;

    public FileDetail() {
    }

    /**
     * Each key is read only if present, so any subset of keys is accepted and absent fields stay
     * null.
     */
    public FileDetail(final JSONObject json) throws JSONException {
        if (json.has("un")) {
            this.userName = json.getString("un");
        }

        if (json.has("filename")) {
            this.fileName = json.getString("filename");
        }

        if (json.has("group")) {
            this.group = json.getString("group");
        }

        if (json.has("url")) {
            this.url = json.getString("url");
        }

        if (json.has("fileoldhost")) {
            this.oldHost = json.getString("fileoldhost");
        }
    }

    /**
     * Null and empty fields are skipped, so an empty detail yields {}. Any exception from put is
     * swallowed, and the keys added up to that point are still returned.
     */
    public final String toJson() {
        final JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.userName)) {
                json.put("un", this.userName);
            }

            if (!TextUtils.isEmpty(this.fileName)) {
                json.put("filename", this.fileName);
            }

            if (!TextUtils.isEmpty(this.group)) {
                json.put("group", this.group);
            }

            if (!TextUtils.isEmpty(this.oldHost)) {
                json.put("fileoldhost", this.oldHost);
            }

            if (!TextUtils.isEmpty(this.url)) {
                json.put("url", this.url);
            }
        } catch (final Exception ex) {
        }

        return json.toString();
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getGroup() {
        return this.group;
    }

    /**
     * Null parts count as empty. For example, prefix "p/" with url "x" gives "p/x", and both null
     * give an empty string.
     */
    public final String getFullUrl() {
        return (this.oldHost == null ? "" : this.oldHost) + (this.url == null ? "" : this.url);
    }
}
