package com.garrivan.vrstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.garrivan.vrstore.activity.AboutActivity;
import com.garrivan.vrstore.activity.BillActivity;
import com.garrivan.vrstore.activity.BoughtActivity;
import com.garrivan.vrstore.activity.DownMangeActivity;
import com.garrivan.vrstore.activity.ExplanationActivity;
import com.garrivan.vrstore.activity.HomeActivity;
import com.garrivan.vrstore.activity.LoginActivity;
import com.garrivan.vrstore.activity.TellMeActivity;
import com.garrivan.vrstore.activity.UserInfoActivity;
import com.garrivan.vrstore.model.MenuPresenter;
import com.garrivan.vrstore.model.bean.UserBean;
import com.garrivan.vrstore.util.LoginChecker;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu drawer of the home screen: the login state, its entries, sharing and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends AppTestBase {

    /** lets the drawer's animation run to its end */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps give just under a second of main-looper time. computeScroll is called
        // by hand each step because nothing draws in this test, and it is what moves the drawer
        // toward its end position.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Returns only once the start drawer has settled open, so whatever reacts to the open state
     * has already run.
     */
    private static DrawerLayout open(HomeActivity home) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout_home);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        return drawer;
    }

    /** opens the menu, taps the entry, lets the menu close and returns what that started */
    private static Intent choose(HomeActivity home, int entry) {
        // The menu is opened first and settled again after the tap, because an entry starts its
        // screen only once the menu has closed.
        DrawerLayout drawer = open(home);
        click(home, entry);
        settle(drawer);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theMenuShowsTheLoginStateAndOpensEachEntryOnceClosed() {
        HomeActivity home = start(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_menu_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_menu_logined).getVisibility());
        // While logged out, the pay entry leads to the login screen instead of the bill.
        assertEquals(LoginActivity.class.getName(), choose(home, R.id.layout_menu_mypay).getComponent().getClassName());

        loggedIn("13800000000");
        // The menu rereads the login state when this broadcast arrives; idle() delivers it before
        // the checks below.
        home.sendBroadcast(new Intent(MenuPresenter.ACTION_LOGIN_STATE));
        idle();
        assertEquals("13800000000", ((TextView) home.findViewById(R.id.tv_menu_account)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_menu_exit).getVisibility());

        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // While the drawer is open, the toolbar shows the menu title and hides its first item.
        // Closing the drawer restores both.
        DrawerLayout drawer = open(home);
        assertEquals("菜单", toolbar.getTitle().toString());
        assertFalse(toolbar.getMenu().getItem(0).isVisible());
        drawer.closeDrawers();
        settle(drawer);
        assertEquals("VR商店", toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().getItem(0).isVisible());

        // Each entry is paired with the screen it must start once logged in. The pay entry now
        // leads to the bill, not to the login screen.
        Object[][] entries = {{R.id.layout_menu_download_manage, DownMangeActivity.class},
                {R.id.layout_menu_bought, BoughtActivity.class}, {R.id.layout_menu_mypay, BillActivity.class},
                {R.id.tv_menu_tellme, TellMeActivity.class}, {R.id.tv_menu_about, AboutActivity.class},
                {R.id.tv_menu_directions_for_use, ExplanationActivity.class},
                {R.id.tv_menu_login, LoginActivity.class}, {R.id.layout_menu_logined, UserInfoActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), choose(home, (Integer) entry[0]).getComponent().getClassName());
        }
    }

    @Test
    public void sharingPostsToWeChatMomentsAndSaysSo() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_menu_share);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // posted keeps what the share service received, in order; index 0 is this test's only
        // share.
        assertEquals("WEIXIN_CIRCLE: 带你体验虚拟现实的科技",
                UMServiceFactory.getUMSocialService("com.umeng.share").posted.get(0));
    }

    @Test
    public void loggingOutAsksFirstThenLeavesTheStoreAndTheCommunity() {
        // The test logs in to both the store and the community before start, so the checks show
        // that logging out leaves both.
        loggedIn("13800000000");
        CommUser user = new CommUser();
        user.name = "13800000000";
        CommConfig.setLogin(user, "token");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_menu_exit);
        // Nothing is cleared until the confirmation's positive button is pressed.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(BmobUser.getCurrentUser(home, UserBean.class));
        assertFalse(LoginChecker.isLoggedIn(home));
        assertNull(CommConfig.getLoginUser());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_menu_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_menu_exit).getVisibility());
    }

    @Test
    public void aLoginFlagWithoutAUserIsCleared() {
        // A stored login flag with no current user must not count: the home screen clears the flag
        // on start and shows the login entry.
        LoginChecker.setLoggedIn(org.robolectric.RuntimeEnvironment.getApplication(), true);
        HomeActivity home = start(HomeActivity.class);
        assertFalse(LoginChecker.isLoggedIn(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_menu_login).getVisibility());
    }
}
