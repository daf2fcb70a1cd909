/*
 * Turns a menu-close broadcast into a deferred navigation. onReceive maps the "closeIntent"
 * integer extra to an activity class, stores it in the shared
 * NavigationDrawerHelper.pendingActivity, and then closes the drawer. The activity is not started
 * here: ToolbarDrawerListener.onDrawerClosed reads pendingActivity after the drawer has closed,
 * starts that activity and clears the field.
 */
package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrivan.vrstore.activity.AboutActivity;
import com.garrivan.vrstore.activity.BillActivity;
import com.garrivan.vrstore.activity.BoughtActivity;
import com.garrivan.vrstore.activity.DownMangeActivity;
import com.garrivan.vrstore.activity.ExplanationActivity;
import com.garrivan.vrstore.activity.LoginActivity;
import com.garrivan.vrstore.activity.SearchActivity;
import com.garrivan.vrstore.activity.TellMeActivity;
import com.garrivan.vrstore.activity.UserInfoActivity;

/**
 * 用于接收关闭菜单后的广播的BroadcastReceiver
 */
class CloseReceiver extends BroadcastReceiver {
    final NavigationDrawerHelper owner;

    CloseReceiver(NavigationDrawerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 根据菜单项编号选择关闭菜单后要打开的场景
        int i = intent.getIntExtra("closeIntent", 0);
        // Codes 1 to 9 each pick one screen. For example, an extra of 5 stores BillActivity, and a
        // missing extra reads as 0.
        switch (i) {
            case 1:
                owner.pendingActivity = UserInfoActivity.class;
                break;
            case 2:
                owner.pendingActivity = SearchActivity.class;
                break;
            case 3:
                owner.pendingActivity = DownMangeActivity.class;
                break;
            case 4:
                owner.pendingActivity = BoughtActivity.class;
                break;
            case 5:
                owner.pendingActivity = BillActivity.class;
                break;
            case 6:
                owner.pendingActivity = TellMeActivity.class;
                break;
            case 7:
                owner.pendingActivity = AboutActivity.class;
                break;
            case 8:
                owner.pendingActivity = ExplanationActivity.class;
                break;
            case 9:
                owner.pendingActivity = LoginActivity.class;
                break;
            // Any other code, including the default 0, leaves pendingActivity as it was.
            default:
                break;
        }
        // This runs for every code, so the drawer closes even when no screen was chosen.
        owner.drawerLayout.closeDrawers();
    }
}
