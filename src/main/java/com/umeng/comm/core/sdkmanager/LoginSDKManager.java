package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.AbsLoginImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 已注册的登录实现, 以及当前使用的那一个
 */
public class LoginSDKManager {

    private static final LoginSDKManager sInstance = new LoginSDKManager();

    private final Map<String, AbsLoginImpl> mImpls = new HashMap<String, AbsLoginImpl>();
    private AbsLoginImpl mCurrentImpl;

    public static LoginSDKManager getInstance() {
        return sInstance;
    }

    public void addImpl(String name, AbsLoginImpl impl) {
        // Registering a name again replaces the earlier impl, but mCurrentImpl keeps the old one
        // until useThis runs.
        mImpls.put(name, impl);
    }

    public void useThis(String name) {
        // An unregistered name leaves the current impl null.
        mCurrentImpl = mImpls.get(name);
    }

    public AbsLoginImpl getCurrentSDK() {
        return mCurrentImpl;
    }
}
