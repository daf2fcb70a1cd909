/*
 * Result callback with percent progress and per-file local path, URL and BmobFile.
 */
package com.e.c.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface FileListCallback extends IdMessageCallback {
    public void onProgress(int percent);

    public void onFileItem(String localFile, String url, BmobFile bmobFile);
}
