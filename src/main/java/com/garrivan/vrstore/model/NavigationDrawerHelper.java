/*
 * Sets up a host activity's toolbar and navigation drawer and coordinates navigation from the
 * drawer menu. The constructor runs setupToolbar and then registers a CloseReceiver. That receiver
 * and ToolbarDrawerListener reach back into this helper's package-private fields: the receiver
 * writes pendingActivity, and the listener launches and clears it after the drawer closes. The
 * receiver stays registered with the activity until unregisterCloseReceiver is called. A second
 * call would throw, because Android rejects unregistering a receiver that is not registered.
 */
package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.garrivan.vrstore.R;

public class NavigationDrawerHelper {
    public static final String MENU_CLOSE_INTENT = "menuCloseIntent";
    android.support.v7.app.AppCompatActivity activity;
    DrawerLayout drawerLayout;
    /**
     * Built in setupToolbar; ToolbarDrawerListener forwards every drawer event to it.
     */
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    //待启动的Activity
    Class<?> pendingActivity;
    /**
     * 关闭菜单的广播监听器
     */
    private BroadcastReceiver closeReceiver = new CloseReceiver(this);

    public NavigationDrawerHelper(android.support.v7.app.AppCompatActivity activity) {
        this.activity = activity;
        init();
    }

    /**
     * 注册广播监听器，在菜单点击后接收并处理
     */
    private void registerCloseReceiver() {
        // Only broadcasts whose action is MENU_CLOSE_INTENT reach CloseReceiver.
        IntentFilter filter = new IntentFilter(MENU_CLOSE_INTENT);
        activity.registerReceiver(closeReceiver, filter);
    }

    public void unregisterCloseReceiver(){
        activity.unregisterReceiver(closeReceiver);
    }

    private void init() {
        // setupToolbar runs first so that drawerLayout and drawerToggle exist before the receiver
        // can act on them.
        setupToolbar();
        registerCloseReceiver();
    }

    /**
     * 配置Toolbar
     */
    private void setupToolbar() {
        //初始化
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        //设置背景颜色
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorHomeToolBarBackground));
        // drawerLayout must be found before the toggle and listeners below are built from it. The
        // later ToolbarDrawerListener replaces the toggle as the layout's single listener and
        // forwards each event back to drawerToggle.
        drawerLayout= (DrawerLayout) activity.findViewById(R.id.drawerLayout_home);
        //设置标题
        toolbar.setTitle(activity.getResources().getString(R.string.app_name));
        //绑定到Activity
        activity.setSupportActionBar(toolbar);
        //设置Toolbar左边左边按钮
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        //显示ToolBar的参数，将toolbar作为容器，可以触发抽屉事件
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        //显示
        drawerToggle.syncState();
        //设置toolbar的抽屉展开和收起监听，通常使用DrawerToggle自带监听
        drawerLayout.setDrawerListener(drawerToggle);
        //自定义toolbar和抽屉的切换动画

        drawerLayout.setDrawerListener(new ToolbarDrawerListener(this,toolbar));
    }

    /**
     * 获取DrawerLayout
     */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * 显示该场景的标题
     */
    private void showTitleBar() {

        // Passes the app name, the home toolbar color, a back-button drawable and two listeners
        // bound to this helper to ToolbarConfigurator.
        new ToolbarConfigurator(activity,
                activity.getResources().getString(R.string.app_name), R.color.colorHomeToolBarBackground,
                new ToolbarMenuClickListener(this),
                activity.getResources().getDrawable(R.drawable.btn_toolbar_back_onclick),
                new ToolbarMenuItemListener(this));
    }
}
