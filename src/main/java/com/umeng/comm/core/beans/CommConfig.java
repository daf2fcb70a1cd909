package com.umeng.comm.core.beans;

/**
 * 社区SDK的配置和登录状态. 服务器地址默认取系统属性 umeng.comm.base_url.
 */
public class CommConfig {

    /**
     * Read once when the class loads; a later change to the system property has no effect, so use
     * setBaseUrl.
     */
    private static String sBaseUrl = System.getProperty("umeng.comm.base_url",
            "http://127.0.0.1:8088/");
    /** 0: 先取token再上传到图片服务器; 其他: 上传到社区服务器 */
    private static int sUploadPolicy = 1;
    /**
     * Process-wide; setLogin replaces the user and the token together.
     */
    private static CommUser sLoginUser;
    private static String sAccessToken;

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static int getUploadPolicy() {
        return sUploadPolicy;
    }

    public static void setUploadPolicy(int policy) {
        sUploadPolicy = policy;
    }

    public static CommUser getLoginUser() {
        return sLoginUser;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    /**
     * 保存登录的用户和服务器给的token; 都为null表示退出
     */
    public static void setLogin(CommUser user, String accessToken) {
        sLoginUser = user;
        sAccessToken = accessToken;
    }
}
