/*
 * Bmob user record that adds one nullable Long token field to the inherited user fields.
 */
package com.garrivan.vrstore.model.bean;

import cn.bmob.v3.BmobUser;

public class UserBean extends BmobUser{

    private Long token;

    public Long getToken() {
        return token;
    }

    public void setToken(Long token) {
        this.token = token;
    }

}
