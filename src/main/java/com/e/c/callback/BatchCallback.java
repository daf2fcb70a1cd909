package com.e.c.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface BatchCallback extends IdMessageCallback {

    public void onFiles(boolean isFinish, String[] localId, String[] url, BmobFile[] bmobFile);

    public void onRange(int measureId, int strIntervalId, int intervalId, int repeatInterval);
}
