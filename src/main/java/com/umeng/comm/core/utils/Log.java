package com.umeng.comm.core.utils;

/**
 * 社区SDK的日志
 */
public class Log {

    /**
     * Forwards straight to android.util.Log with no filtering by level.
     */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
