package com.sdk.util;

import android.util.Log;

/**
 * 传输SDK的日志
 */
public final class Logger {

    /**
     * All messages go at debug level under this one tag.
     */
    private static final String TAG = "Bmob";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Class<?> source, String message) {
        Log.d(TAG, source.getSimpleName() + ": " + message);
    }
}
