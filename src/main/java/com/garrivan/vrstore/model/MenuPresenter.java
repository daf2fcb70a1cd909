/*
 * Runs the side menu: bindViews attaches click handling and shows the login state, and most clicks
 * send a "menuCloseIntent" broadcast with a numeric "closeIntent" code for another component to
 * act on. Login state comes from LoginChecker and the current BmobUser, and an ACTION_LOGIN_STATE
 * broadcast reapplies it through LoginStateReceiver once registered. Logout is confirmed in a
 * dialog whose listener calls back into logout, and sharing posts the WeChat circle content
 * prepared in the constructor. bindViews must run before the receiver is registered or logout is
 * reached, since updateLoginState and logout use the views it assigns.
 */
package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.util.LoginChecker;
import com.garrivan.vrstore.model.bean.UserBean;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class MenuPresenter implements View.OnClickListener {

    private TextView loginText;
    private LinearLayout loggedInLayout;
    private LinearLayout exitLayout;
    private TextView accountText;
    AppCompatActivity activity;
    /**
     * Created with the field, so the same receiver instance is registered and later unregistered.
     */
    private BroadcastReceiver loginReceiver = new LoginStateReceiver(this);
    public static final String ACTION_LOGIN_STATE = "LOGIN_STATE";
    /**
     * Umeng share controller obtained under the "com.umeng.share" descriptor; setupShare installs
     * the content that later posts send.
     */
    final UMSocialService shareService;

    public MenuPresenter(AppCompatActivity activity) {
        this.shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        this.activity = activity;
        // setupShare needs activity, so the assignment above has to come first.
        setupShare();
    }

    public void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_LOGIN_STATE);
        activity.registerReceiver(loginReceiver, filter);
    }

    public void unregisterLoginReceiver() {
        activity.unregisterReceiver(loginReceiver);
    }

    public void bindViews(View rootView) {
        loginText = (TextView) rootView.findViewById(R.id.tv_menu_login);
        loginText.setOnClickListener(this);
        loggedInLayout = (LinearLayout) rootView.findViewById(R.id.layout_menu_logined);
        loggedInLayout.setOnClickListener(this);
        accountText = (TextView) rootView.findViewById(R.id.tv_menu_account);
        rootView.findViewById(R.id.layout_menu_download_manage).setOnClickListener(this);
        rootView.findViewById(R.id.layout_menu_bought).setOnClickListener(this);
        rootView.findViewById(R.id.layout_menu_mypay).setOnClickListener(this);
        rootView.findViewById(R.id.layout_menu_share).setOnClickListener(this);
        exitLayout = (LinearLayout) rootView.findViewById(R.id.layout_menu_exit);
        exitLayout.setOnClickListener(this);
        rootView.findViewById(R.id.tv_menu_tellme).setOnClickListener(this);
        rootView.findViewById(R.id.tv_menu_about).setOnClickListener(this);
        rootView.findViewById(R.id.tv_menu_directions_for_use).setOnClickListener(this);

        // Applies the state once at bind time; later changes arrive through the login receiver.
        updateLoginState();
    }

    @Override
    public void onClick(View view) {
        // Most entries don't act directly. They broadcast "menuCloseIntent" with a "closeIntent"
        // code (1 and 3 to 10) for a listener to close the menu and act on.
        switch(view.getId()) {

            case R.id.tv_menu_login:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 9));
                break;

            case R.id.layout_menu_logined:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 1));
                break;

            case R.id.layout_menu_download_manage:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 3));
                break;

            case R.id.layout_menu_bought:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 4));
                break;

            case R.id.layout_menu_mypay:
                // My-pay needs a login: code 5 when logged in, otherwise code 9, the same code the
                // login entry sends.
                if (LoginChecker.isLoggedIn(activity)) {
                    activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 5));
                } else {
                    activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 9));
                }
                break;

            case R.id.layout_menu_share:
                // Posts the content configured in setupShare to WeChat circle; ShareListener
                // toasts the result status.
                shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareListener(this));
                break;

            case R.id.layout_menu_exit:
                // Logout happens only from the dialog's positive button; the negative button has
                // no listener and just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("退出登录")
                        .setMessage("确定退出当前账号?")
                        .setPositiveButton("退出", new LogoutDialogListener(this))
                        .setNegativeButton("取消", null)
                        .show();
                break;

            case R.id.tv_menu_tellme:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 6));
                break;

            case R.id.tv_menu_about:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 7));
                break;

            case R.id.tv_menu_directions_for_use:
                activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 8));
                break;
        }
    }

    final void updateLoginState() {
        // When LoginChecker reports logged out nothing changes here, so the views keep whatever
        // state they already show.
        if (LoginChecker.isLoggedIn(activity)) {
            UserBean userBean = BmobUser.getCurrentUser(activity, UserBean.class);
            if (userBean != null) {
                loginText.setVisibility(View.GONE);
                loggedInLayout.setVisibility(View.VISIBLE);
                exitLayout.setVisibility(View.VISIBLE);
                accountText.setText(userBean.getUsername());
            } else {
                LoginChecker.setLoggedIn(activity, false);
                loggedInLayout.setVisibility(View.GONE);
                exitLayout.setVisibility(View.GONE);
                loginText.setVisibility(View.VISIBLE);
            }
        }
    }

    final void logout() {
        // Order matters: logoutCommunity reads the current Bmob user, so it must run before
        // BmobUser.logOut clears that user.
        LoginChecker.setLoggedIn(activity, false);
        logoutCommunity();
        BmobUser.logOut(activity);
        loggedInLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        loginText.setVisibility(View.VISIBLE);
        // Code 10 is sent only from here, after the views have switched to the logged-out state.
        activity.sendBroadcast(new Intent("menuCloseIntent").putExtra("closeIntent", 10));
    }

    private void logoutCommunity() {
        // Precondition: a Bmob user must still be current, since its username is read without a
        // null check.
        UserBean userBean = BmobUser.getCurrentUser(activity, UserBean.class);
        CommunitySDK commSDK = CommunityFactory.getCommSDK(activity);
        CommUser me = new CommUser();
        me.name = userBean.getUsername();
        me.id = userBean.getUsername();
        commSDK.logout(activity, new CommunityLogoutListener(this));
    }

    private void setupShare() {
        // Builds one WeChat circle payload with text, title, image and link and installs it on
        // shareService; every later postShare sends it.
        CircleShareContent shareContent = new CircleShareContent();
        shareContent.setShareContent("带你体验虚拟现实的科技");
        shareContent.setTitle("带你体验虚拟现实的科技");
        UMImage umImage = new UMImage(activity, "http://images.example/icon/app144.jpg");
        shareContent.setShareImage(umImage);
        shareContent.setTargetUrl("http://download.example/app");
        shareService.setShareMedia(shareContent);
    }
}
