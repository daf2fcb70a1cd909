package com.umeng.comm.core.beans;

import org.json.JSONObject;

/**
 * 社区用户
 */
public class CommUser {

    public String id;
    public String name;
    public String iconUrl;

    /**
     * 用户名允许的字符
     */
    public enum USERNAME_RULE {
        /** 字母、数字、下划线和汉字 */
        DEFAULT("[\\w\\u4e00-\\u9fa5]+"),
        /**
         * ".+" needs at least one character and, without DOTALL, rejects line breaks.
         */
        ANY(".+");

        public final String regex;

        USERNAME_RULE(String regex) {
            this.regex = regex;
        }
    }

    /**
     * 用户名允许的长度
     */
    public enum USERNAME_LEN_RULE {
        DEFAULT(2, 20),
        /**
         * ANY still requires at least one character, matching the ANY regex.
         */
        ANY(1, Integer.MAX_VALUE);

        public final int min;
        public final int max;

        USERNAME_LEN_RULE(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    public static CommUser fromJson(JSONObject json) {
        CommUser user = new CommUser();
        user.id = json.optString("id");
        user.name = json.optString("name");
        // The JSON key is icon_url, not iconUrl.
        user.iconUrl = json.optString("icon_url");
        return user;
    }
}
