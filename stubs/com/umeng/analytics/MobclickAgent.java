package com.umeng.analytics;

import android.content.Context;

/**
 * STAND-IN for the analytics SDK's online configuration (the version the app calls can't be had):
 * there is no analytics service here, so updating the configuration does nothing.
 */
public class MobclickAgent {

    /**
     * The body is empty here, unlike the Umeng SDK, where this call fetches the app's online
     * parameters from its servers.
     */
    public static void updateOnlineConfig(Context context) {
    }
}
