/*
 * Upload handshake request. The file name, size, type and path are written under fn, fz, ft and
 * fp, the JSON is logged, and thing.a of its text is returned. The getters expose the same four
 * values to other code.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:上传文件请求
 */
public final class UploadFileRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 文件名
     */

    private String fileName;

    public final String getFileName() {
        return this.fileName;
    }

    /**
     * 文件大小
     */
    private long fileSize;

    public final long getFileSize() {
        return this.fileSize;
    }

    /**
     * 文件类型
     */
    private int fileType;

    public final int getFileType() {
        return this.fileType;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * Stored as given with no checks; fileSize is a long, so sizes above the int range are carried
     * without overflow.
     */
    public UploadFileRequest(final String fileName, final long fileSize, final int fileType, final String filePath) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    @Override
    public final byte[] serialize() {
        byte[] btn = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("fn", this.fileName);
            json.put("fz", this.fileSize);
            json.put("ft", this.fileType);
            json.put("fp", this.filePath);
            Logger.log("BTPUploadFile-->文件握手发送的json:" + json.toString());
            btn = thing.a(json.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
            btn = thing.a("");
        }
        return btn;
    }

}
