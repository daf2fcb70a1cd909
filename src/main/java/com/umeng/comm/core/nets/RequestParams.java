package com.umeng.comm.core.nets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求的body参数和二进制(文件)参数
 */
public class RequestParams {

    /**
     * Insertion order is kept, so params go out in the order they were added.
     */
    private Map<String, Object> mBodyParams = new LinkedHashMap<String, Object>();
    private List<FilePair> mFileParams = new ArrayList<FilePair>();

    public Map<String, Object> getBodyParams() {
        return mBodyParams;
    }

    public List<FilePair> getFileParams() {
        return mFileParams;
    }

    public static class FilePair {
        public String mParamName;
        public byte[] mBinaryData;
        public String mFileName;

        public FilePair(String paramName, byte[] data, String fileName) {
            mParamName = paramName;
            // The array is stored as given, not copied, and may be null.
            mBinaryData = data;
            mFileName = fileName;
        }
    }
}
