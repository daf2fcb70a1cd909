package com.garrivan.vrstore.backend;

import android.content.Context;

import cn.bmob.v3.BmobObject;

import com.garrivan.vrstore.model.bean.Apps;

/**
 * Counts a good or bad rating or a download on an app's row.
 */
public class AppStatsUpdater {

    private final Context context;

    public AppStatsUpdater(Context context) {
        this.context = context;
    }

    public void countAppGood(String objectId) {
        count(context, new Apps(), "goodNum", objectId);
    }

    public void countAppBad(String objectId) {
        count(context, new Apps(), "badNum", objectId);
    }

    public void countAppDown(String objectId) {
        count(context, new Apps(), "downNum", objectId);
    }

    /** adds one to a column of the row with that id, in the table of the given object */
    static void count(Context context, BmobObject table, String column, String objectId) {
        table.increment(column);
        table.update(context, objectId, null);
    }
}
