package com.garrivan.vrstore.util;

import android.content.Context;

/**
 * Whether a store user is logged in, kept across restarts.
 */
public class LoginChecker {

    private static final String PREFERENCES = "login";

    /**
     * This is false when the flag has never been written.
     */
    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("isLogin", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        // commit() writes before it returns, so a restart right after this still sees the new
        // value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", loggedIn).commit();
    }
}
