/*
 * Umeng community login hook that answers each login request by opening the app's LoginActivity;
 * the passed loginListener is not called here.
 */
package com.garrivan.vrstore.umeng;

import android.content.Context;
import android.content.Intent;

import com.garrivan.vrstore.activity.LoginActivity;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;

public class SimpleLoginImpl extends AbsLoginImpl{
    @Override
    protected void onLogin(Context context, LoginListener loginListener) {
        Intent i = new Intent(context,LoginActivity.class);
        context.startActivity(i);//打开登陆界面
    }

}
