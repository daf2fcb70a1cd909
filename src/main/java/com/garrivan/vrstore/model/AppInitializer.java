/*
 * Starts the SDKs in its constructor, then the splash screen. It refreshes the analytics online
 * config, initialises Bmob, initialises the Umeng community SDK with the application context, and
 * registers and selects SimpleLoginImpl under "umeng_login" as the login implementation.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;

import cn.bmob.v3.Bmob;

import com.garrivan.vrstore.umeng.SimpleLoginImpl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

public class AppInitializer {
    private AppCompatActivity activity;

    public AppInitializer(AppCompatActivity activity) {
        this.activity = activity;
        initSdks();
    }

    private void initSdks() {
        MobclickAgent.updateOnlineConfig(activity);
        Bmob.initialize(activity, "YOUR_BMOB_APP_ID");
        CommunitySDK mCommSDK = CommunityFactory.getCommSDK(activity.getApplicationContext());
        mCommSDK.initSDK(activity.getApplicationContext());
        final LoginSDKManager loginManager = LoginSDKManager.getInstance();
        loginManager.addImpl("umeng_login", new SimpleLoginImpl());
        loginManager.useThis("umeng_login");
        // The splash presenter is created last, after every SDK is set up.
        new SplashPresenter(activity);
    }

}
