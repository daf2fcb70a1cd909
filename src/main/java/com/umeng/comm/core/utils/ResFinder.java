package com.umeng.comm.core.utils;

import android.content.Context;

/**
 * 按名字查找应用的资源; SDK初始化前返回名字本身
 */
public class ResFinder {

    private static Context sContext;

    public static void initContext(Context context) {
        // Keeps the application context, so no Activity is held in this static field.
        sContext = context.getApplicationContext();
    }

    public static String getString(String name) {
        int id = sContext == null ? 0
                : sContext.getResources().getIdentifier(name, "string", sContext.getPackageName());
        // getIdentifier gives 0 for an unknown name, which also makes this return the name itself.
        return id == 0 ? name : sContext.getString(id);
    }
}
