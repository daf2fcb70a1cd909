/*
 * Drives the login screen of the given activity. The constructor sets up the toolbar and wires the
 * login, register and forgot-password views to onClick. Login checks the trimmed fields, locks the
 * button and hands the credentials to LoginHelper, whose LoginResultListener restores the button
 * on failure. Register and forgot-password open RFSMSActivity with a "state" extra and close this
 * screen.
 */
package com.garrivan.vrstore.model;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.activity.RFSMSActivity;
import com.garrivan.vrstore.backend.LoginHelper;

public class LoginPresenter implements View.OnClickListener {
    private AppCompatActivity activity;
    /**
     * Package-visible so LoginResultListener can reset its text and clickability after a failed
     * login.
     */
    TextView loginButton;
    private EditText accountInput;
    private EditText passwordInput;

    public LoginPresenter(AppCompatActivity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Values of the "state" extra. RegisterPresenter treats 0 as register and any other value as
     * password reset.
     */
    public static final int STATE_REGISTER = 0;
    public static final int STATE_FORGET_PASSWORD = 1;

    private void initViews() {
        // Every view is looked up by id, so this must run after the activity's content view is
        // set.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle("VR商店");
        toolbar.setSubtitle("登录");
        toolbar.setSubtitleTextColor(activity.getResources().getColor(R.color.colorShopText));
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        activity.setSupportActionBar(toolbar);

        accountInput = (EditText) activity.findViewById(R.id.edit_login_account);
        passwordInput = (EditText) activity.findViewById(R.id.edit_login_password);
        loginButton = (TextView) activity.findViewById(R.id.tv_login_login);
        loginButton.setOnClickListener(this);
        activity.findViewById(R.id.tv_login_regist).setOnClickListener(this);
        activity.findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_login:
                doLogin();
                break;
            case R.id.tv_login_regist:
                activity.startActivity(new Intent(activity, RFSMSActivity.class).putExtra("state", STATE_REGISTER));
                // finish takes the login screen off the back stack, so pressing back on the SMS
                // screen does not return here.
                activity.finish();
                break;
            case R.id.tv_login_forget:
                activity.startActivity(new Intent(activity, RFSMSActivity.class).putExtra("state", STATE_FORGET_PASSWORD));
                activity.finish();
                break;
        }
    }

    public void doLogin() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() is null when no view has focus; then there is no keyboard to hide.
        if(imm.isActive() && activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),0);

        String account = accountInput.getText().toString().trim();
        String passwd = passwordInput.getText().toString().trim();
        // Trimming first means input of only spaces counts as empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(passwd)) {
            // An indefinite snackbar stays until its action is tapped. Tapping an action dismisses
            // it, so the empty listener is enough.
            Snackbar.make(accountInput, "用户名或密码不能为空", Snackbar.LENGTH_INDEFINITE)
                    .setAction("好的", new SnackbarDismissListener(this)).show();
        } else {
            loginButton.setText("正在登录...");
            // The disabled button blocks a second login while one is running; the callback below
            // re-enables it on failure.
            loginButton.setClickable(false);
            LoginHelper loginHelper = new LoginHelper(activity, accountInput, account, passwd);
            loginHelper.setLoginCallback(new LoginResultListener(this));
        }
    }



}
