/*
 * Result callback delivering a single BmobFile.
 */
package com.e.c.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface FileCallback extends IdMessageCallback {

    public void onFile(BmobFile file);
}
