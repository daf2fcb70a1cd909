package cn.bmob.v3;

import android.content.Context;

/**
 * STAND-IN (Bmob SDK, which can't be had): setting the SDK up loads the seed rows, if any.
 */
public class Bmob {

    /**
     * The applicationId is ignored here, unlike the Bmob SDK.
     */
    public static void initialize(Context context, String applicationId) {
        BmobStore.seed();
    }
}
