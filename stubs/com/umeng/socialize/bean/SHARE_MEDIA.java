package com.umeng.socialize.bean;

/**
 * STAND-IN (share SDK, which can't be had): where a share goes.
 */
public enum SHARE_MEDIA {
    /**
     * This stub's enum has only WEIXIN_CIRCLE, while the Umeng enum also lists other platforms
     * such as WEIXIN, SINA and QQ.
     */
    WEIXIN_CIRCLE
}
