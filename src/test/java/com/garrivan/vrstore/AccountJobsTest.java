package com.garrivan.vrstore;

import android.content.Intent;
import android.widget.TextView;

import cn.bmob.v3.BmobTestData;
import cn.bmob.v3.BmobUser;

import com.garrivan.vrstore.activity.LoginActivity;
import com.garrivan.vrstore.activity.RFSMSActivity;
import com.garrivan.vrstore.model.LoginPresenter;
import com.garrivan.vrstore.model.MenuPresenter;
import com.garrivan.vrstore.model.bean.UserBean;
import com.garrivan.vrstore.util.LoginChecker;
import com.umeng.comm.core.beans.CommConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in, registering and resetting the password, with the community stand-in behind the
 * community login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    private static final String PHONE = "13800000000";
    private CommunityServer community;

    @Before
    public void startCommunity() throws Exception {
        // A fresh community server for each test.
        community = CommunityServer.start(0);
        CommConfig.setBaseUrl(community.baseUrl());
        // The login is cleared, so the waits for getLoginUser only see a login made by this test.
        CommConfig.setLogin(null, null);
    }

    @After
    public void stopCommunity() {
        community.stop();
    }

    private static String lastSmsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BmobSMS");
        String message = logs.get(logs.size() - 1).msg;
        // The code is the last six characters of the latest message logged under the "BmobSMS"
        // tag.
        return message.substring(message.length() - 6);
    }

    private static boolean loginBroadcastSent() {
        // Looks for the login-state action among all broadcasts the application has sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (MenuPresenter.ACTION_LOGIN_STATE.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aUserLogsInWithThePasswordDigestAndReachesTheCommunity() {
        // The store keeps the digest, so logging in with "secret" must match digest("secret").
        BmobTestData.add("_User", "{username:'" + PHONE + "',password:'" + digest("secret") + "'}");
        LoginActivity login = start(LoginActivity.class);
        TextView button = (TextView) login.findViewById(R.id.tv_login_login);

        click(login, R.id.tv_login_login);
        assertEquals("用户名或密码不能为空", snackbar(login, "用户名或密码不能为空"));
        // With empty fields only a snackbar appears, and the button stays enabled.
        assertTrue(button.isClickable());

        type(login, R.id.edit_login_account, PHONE);
        type(login, R.id.edit_login_password, "wrong");
        button.performClick();
        // Checked before idle(), while the backend has not answered yet: the label changes and the
        // button is disabled.
        assertEquals("正在登录...", button.getText().toString());
        assertFalse(button.isClickable());
        idle();
        assertEquals("登录", button.getText().toString());
        assertTrue(button.isClickable());
        assertNotNull(snackbar(login, "登录失败"));

        type(login, R.id.edit_login_password, "secret");
        button.performClick();
        idle();
        assertTrue(login.isFinishing());
        assertTrue(LoginChecker.isLoggedIn(login));
        assertEquals(PHONE, BmobUser.getCurrentUser(login, UserBean.class).getUsername());
        assertTrue(loginBroadcastSent());
        // The community login completes later than the store login, so it is awaited.
        waitUntil(() -> CommConfig.getLoginUser() != null);
        assertEquals(PHONE, CommConfig.getLoginUser().name);
    }

    @Test
    public void aPhoneNumberIsRegisteredWithAnSmsCode() {
        // An existing user, used below for the already-registered case.
        BmobTestData.add("_User", "{username:'13900000000',password:'x'}");
        RFSMSActivity screen = start(RFSMSActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RFSMSActivity.class).putExtra("state", LoginPresenter.STATE_REGISTER));
        TextView sms = (TextView) screen.findViewById(R.id.tv_regist_get_sms);
        TextView submit = (TextView) screen.findViewById(R.id.tv_regist_login);
        assertEquals("注册", submit.getText().toString());
        click(screen, R.id.tv_regist_login);
        assertEquals("输入项不能为空", snackbar(screen, "输入项不能为空"));

        type(screen, R.id.edit_regist_account, PHONE);
        sms.performClick();
        assertEquals("发送中...", sms.getText().toString());
        idle();
        assertTrue(sms.isClickable());
        assertEquals("验证码已发送", snackbar(screen, "验证码已发送"));

        // Chooses a code that surely differs from the one sent.
        type(screen, R.id.edit_regist_sms, "000000".equals(lastSmsCode()) ? "111111" : "000000");
        type(screen, R.id.edit_regist_password, "secret");
        submit.performClick();
        idle();
        assertTrue(submit.isClickable());
        assertNotNull(snackbar(screen, "验证码错误"));

        type(screen, R.id.edit_regist_account, "13900000000");
        sms.performClick();
        idle();
        assertEquals("验证码已发送", snackbar(screen, "验证码已发送"));
        type(screen, R.id.edit_regist_sms, lastSmsCode());
        submit.performClick();
        idle();
        assertEquals("该手机号已注册", snackbar(screen, "该手机号已注册"));

        type(screen, R.id.edit_regist_account, PHONE);
        sms.performClick();
        idle();
        assertEquals("验证码已发送", snackbar(screen, "验证码已发送"));
        type(screen, R.id.edit_regist_sms, lastSmsCode());
        submit.performClick();
        idle();
        assertTrue(screen.isFinishing());
        // Registration stores the digest, never the typed password.
        assertEquals(digest("secret"), BmobTestData.row("_User",
                BmobUser.getCurrentUser(screen, UserBean.class).getObjectId()).optString("password"));
        assertTrue(LoginChecker.isLoggedIn(screen));
        waitUntil(() -> CommConfig.getLoginUser() != null);
        // After registration the community user's id is the phone number.
        assertEquals(PHONE, CommConfig.getLoginUser().id);
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        BmobTestData.add("_User", "{username:'" + PHONE + "',password:'" + digest("old") + "'}");
        RFSMSActivity screen = start(RFSMSActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RFSMSActivity.class).putExtra("state", LoginPresenter.STATE_FORGET_PASSWORD));
        type(screen, R.id.edit_regist_account, PHONE);
        click(screen, R.id.tv_regist_get_sms);
        assertEquals("验证码已发送", snackbar(screen, "验证码已发送"));
        type(screen, R.id.edit_regist_sms, lastSmsCode());
        type(screen, R.id.edit_regist_password, "new");
        click(screen, R.id.tv_regist_login);
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(PHONE, BmobUser.getCurrentUser(screen, UserBean.class).getUsername());
        assertTrue(LoginChecker.isLoggedIn(screen));
    }
}
