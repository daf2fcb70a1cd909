/*
 * Result callback reporting file arrays with a finish flag, plus per-file progress figures.
 */
package com.e.c.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface BatchCallback extends IdMessageCallback {

    public void onFiles(boolean isFinish, String[] localFiles, String[] urls, BmobFile[] bmobFiles);

    public void onRange(int fileIndex, int progress, int total, int percent);
}
