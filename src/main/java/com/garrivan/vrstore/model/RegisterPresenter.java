/*
 * Drives one screen that serves two flows, chosen by the "state" intent extra: 0, which is also
 * the default when the extra is missing, sets up registration, and any other value sets up
 * password reset. Each mode titles the toolbar and attaches its own listeners to the SMS button
 * and the submit button, and those listeners call back into the methods here. The methods trim the
 * phone, code and password fields, reject empty input with a snackbar, lock the pressed button and
 * start an asynchronous Bmob call whose listener continues the flow. Fields without private are
 * shared with those listener classes.
 */
package com.garrivan.vrstore.model;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.bean.UserBean;
import com.garrivan.vrstore.util.EncryptUtil;
import com.garrivan.vrstore.util.HexUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;

public class RegisterPresenter {
    android.support.v7.app.AppCompatActivity activity;
    EditText accountInput;
    private EditText smsInput;
    EditText passwordInput;
    /**
     * Both buttons are locked with setClickable(false) here while their request runs.
     */
    TextView smsButton;
    TextView submitButton;

    public RegisterPresenter(android.support.v7.app.AppCompatActivity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        int state = activity.getIntent().getIntExtra("state", 0);
        accountInput = (EditText) activity.findViewById(R.id.edit_regist_account);
        passwordInput = (EditText) activity.findViewById(R.id.edit_regist_password);
        smsInput = (EditText) activity.findViewById(R.id.edit_regist_sms);
        smsButton = (TextView) activity.findViewById(R.id.tv_regist_get_sms);
        submitButton = (TextView) activity.findViewById(R.id.tv_regist_login);
        // The mode setup attaches listeners to smsButton and submitButton, so it must come after
        // they are looked up.
        initToolbar(state);
    }

    private void initToolbar(int state) {
        // The two branches differ only in the subtitle and in which mode setup follows.
        // setSupportActionBar makes this toolbar the activity's action bar.
        if (state == 0) {
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
            toolbar.setTitle("VR商店");
            toolbar.setSubtitle("注册");
            toolbar.setSubtitleTextColor(activity.getResources().getColor(R.color.colorShopText));
            activity.setSupportActionBar(toolbar);
            setupRegisterMode();
        } else {
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
            toolbar.setTitle("VR商店");
            toolbar.setSubtitle("找回密码");
            toolbar.setSubtitleTextColor(activity.getResources().getColor(R.color.colorShopText));
            activity.setSupportActionBar(toolbar);
            setupResetMode();
        }
    }

    private void setupRegisterMode() {
        submitButton.setText("注册");
        smsButton.setOnClickListener(new SmsButtonClickListener(this));
        submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
    }

    private void setupResetMode() {
        submitButton.setText("找回密码");
        smsButton.setOnClickListener(new ResetSmsClickListener(this));
        submitButton.setOnClickListener(new ResetSubmitClickListener(this));
    }

    /**
     * Sends a registration code to the trimmed phone number. The third argument names the backend
     * SMS template.
     */
    final void requestRegisterSms() {
        String phone = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Snackbar.make(accountInput, "手机号不能为空", Snackbar.LENGTH_LONG).show();
        } else {
            // Locking the button means one tap sends one request; SmsCodeSentListener receives the
            // result.
            smsButton.setText("发送中...");
            smsButton.setClickable(false);
            BmobSMS.requestSMSCode(activity, phone, "注册", new SmsCodeSentListener(this));
        }
    }

    /**
     * Runs the same checks as requestRegisterSms, but uses the reset template and sends the result
     * to SmsCodeSentAckListener.
     */
    final void requestResetSms() {
        String phone = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Snackbar.make(accountInput, "手机号不能为空", Snackbar.LENGTH_LONG).show();
        } else {
            smsButton.setText("发送中...");
            smsButton.setClickable(false);
            BmobSMS.requestSMSCode(activity, phone, "重置密码", new SmsCodeSentAckListener(this));
        }
    }

    /**
     * Registration starts by verifying the SMS code. The phone and password travel inside the
     * verify listener, which carries the flow on.
     */
    final void submitRegister() {
        String phone = accountInput.getText().toString().trim();
        String smsCode = smsInput.getText().toString().trim();
        final String passwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(passwd)) {
            Snackbar.make(accountInput, "输入项不能为空", Snackbar.LENGTH_LONG).show();
        } else {
            submitButton.setText("正在注册...");
            submitButton.setClickable(false);
            BmobSMS.verifySmsCode(activity, phone, smsCode, new SmsVerifyRegisterListener(this, phone, passwd));
        }
    }

    /**
     * Asks the backend for users whose username equals the phone; UserExistsCheckListener receives
     * the matches together with the phone and password.
     */
    final void queryUserExists(String phone, final String passwd) {
        BmobQuery query = new BmobQuery<>();
        query.addWhereEqualTo("username", phone);

        query.findObjects(activity, new UserExistsCheckListener(this, passwd, phone));
    }

    final void resetPassword() {
        String phone = accountInput.getText().toString().trim();
        String smsCode = smsInput.getText().toString().trim();
        String passwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(passwd)) {
            Snackbar.make(accountInput, "输入项不能为空", Snackbar.LENGTH_LONG).show();
        } else {
            submitButton.setText("正在找回...");
            submitButton.setClickable(false);
            // The backend receives the password only in transformed form: its bytes pass through
            // EncryptUtil.encrypt and are then hex-encoded. The plain password goes only to
            // PasswordResetListener.
            String encryptPasswd = new String(HexUtil.encode(EncryptUtil.encrypt(passwd.getBytes())));
            // The reset call takes the code and new password but not the phone, which reaches only
            // the listener.
            BmobUser.resetPasswordBySMSCode(activity, smsCode, encryptPasswd, new PasswordResetListener(this, phone, passwd));
        }
    }

    /**
     * Precondition: a Bmob user must be logged in, because currentUser is used without a null
     * check.
     */
    final void loginToCommunity() {
        final UserBean currentUser = BmobUser.getCurrentUser(activity, UserBean.class);
        final CommunitySDK commSDK = CommunityFactory.getCommSDK(activity);
        CommUser mComUser = new CommUser();
        // The Bmob username, which registration matches against the phone number, becomes both the
        // community name and the id.
        mComUser.name = currentUser.getUsername();
        mComUser.id = currentUser.getUsername();
        commSDK.loginToUmengServer(activity, mComUser, new CommunityLoginListener(this));
    }

}
