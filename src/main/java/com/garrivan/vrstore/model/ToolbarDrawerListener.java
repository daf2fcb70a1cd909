/*
 * Drawer listener that switches the toolbar between a menu state and the app-title state. It
 * forwards every drawer event to the helper's ActionBarDrawerToggle so the toggle's icon keeps
 * animating. On close it also launches any activity that CloseReceiver queued.
 */
package com.garrivan.vrstore.model;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garrivan.vrstore.R;

/**
 * 处理菜单弹出时候动画效果的监听类
 */
class ToolbarDrawerListener implements DrawerLayout.DrawerListener {
    final NavigationDrawerHelper owner;
    final Toolbar toolbar;

    ToolbarDrawerListener(NavigationDrawerHelper owner, Toolbar toolbar) {
        this.owner = owner;
        this.toolbar = toolbar;
    }

    @Override
    public void onDrawerSlide(View view, float v) {
        owner.drawerToggle.onDrawerSlide(view, v);
    }

    @Override
    public void onDrawerOpened(View view) {
        //显示标题
        toolbar.setTitle("菜单");
        //隐藏Item1
        toolbar.getMenu().getItem(0).setVisible(false);
        owner.drawerToggle.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        //恢复标题
        toolbar.setTitle(owner.activity.getResources().getString(R.string.app_name));
        //显示Item1
        toolbar.getMenu().getItem(0).setVisible(true);
        owner.drawerToggle.onDrawerClosed(view);

        // pendingActivity is null unless CloseReceiver stored a class since the last launch, so an
        // ordinary close starts nothing.
        if(owner.activity!=null&&owner.pendingActivity!=null){
            Intent intent = new Intent(owner.activity, owner.pendingActivity);
            owner.activity.startActivity(intent);
            // Clearing the field makes each queued choice launch only once.
            owner.pendingActivity =null;
        }
    }

    @Override
    public void onDrawerStateChanged(int i) {
        owner.drawerToggle.onDrawerStateChanged(i);
    }
}
