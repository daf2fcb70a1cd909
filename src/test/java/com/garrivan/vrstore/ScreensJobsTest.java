package com.garrivan.vrstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobTestData;

import com.garrivan.vrstore.activity.AboutActivity;
import com.garrivan.vrstore.activity.BillActivity;
import com.garrivan.vrstore.activity.CommunityActivity;
import com.garrivan.vrstore.activity.DownMangeActivity;
import com.garrivan.vrstore.activity.ExplanationActivity;
import com.garrivan.vrstore.activity.LoginActivity;
import com.garrivan.vrstore.activity.TellMeActivity;
import com.garrivan.vrstore.activity.UserInfoActivity;
import com.garrivan.vrstore.umeng.SimpleLoginImpl;
import com.garrivan.vrstore.util.ScreenUtil;
import com.garrivan.vrstore.wxapi.WXEntryActivity;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import standin.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the menu and the home screen lead to: the bill, the user's withdrawals, the web
 * pages, the download manager, the community and the WeChat callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theBillListsTheUsersSuccessfulOrdersNewestFirstTenAPage() throws Exception {
        loggedIn("13800000000");
        // Twelve successful orders priced i.5 whose creation seconds run 00 to 11, so newest first
        // puts order11 at 11.5 on top.
        for (int i = 0; i < 12; i++) {
            BmobTestData.add("Order", "{name:'order" + i + "',num:1,priceAll:" + i + ".5,userPhone:'13800000000',"
                    + "success:true,createdAt:'2026-02-01 00:00:" + String.format("%02d", i) + "'}");
        }
        // A failed order and another user's order, both of which the bill must leave out;
        // otherwise the count would pass 12.
        BmobTestData.add("Order", "{name:'failed',userPhone:'13800000000',success:false}");
        BmobTestData.add("Order", "{name:'other',userPhone:'13900000000',success:true}");
        BillActivity bill = start(BillActivity.class);
        RecyclerView list = (RecyclerView) bill.findViewById(R.id.recycleview_bill);
        // The first page holds 10 of the 12.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("order11", text(item(list, 0), R.id.tv_bill_name));
        assertEquals("价格: 11.5", text(item(list, 0), R.id.tv_bill_price));
        // Row 9 is brought into view so the scroll reaches the list's end and asks for the next
        // page, which adds the last 2.
        item(list, 9);
        scroll(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // That page was short, so a further scroll adds nothing.
        scroll(list);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutOrdersIsToldSo() {
        loggedIn("13800000000");
        BillActivity bill = start(BillActivity.class);
        assertEquals("暂无账单", snackbar(bill, "暂无账单"));
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void withdrawingShowsTheAccountFieldThenAsksBeforeWithdrawing() {
        UserInfoActivity screen = start(UserInfoActivity.class);
        View account = screen.findViewById(R.id.edit_user_account);
        // The first tap only reveals the account field. The second, with the field empty, is
        // refused with a toast.
        click(screen, R.id.tv_user_withdraw_cash);
        assertEquals(View.VISIBLE, account.getVisibility());
        click(screen, R.id.tv_user_withdraw_cash);
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());

        // The surrounding spaces are trimmed before the account is used, as the toast below shows.
        type(screen, R.id.edit_user_account, " pay@example.com ");
        click(screen, R.id.tv_user_withdraw_cash);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("提现逻辑 pay@example.com", ShadowToast.getTextOfLatestToast());
        // After the withdrawal, the field is hidden again but keeps its layout space.
        assertEquals(View.INVISIBLE, account.getVisibility());

        click(screen, R.id.im_user_help);
        assertEquals("说明", dialogTitle());
        click(screen, R.id.fab_user_takephoto);
        assertEquals("求原谅", dialogTitle());
    }

    @Test
    public void theWebPagesShowTheShippedPagesAndTheFetchedDirections() {
        AboutActivity about = start(AboutActivity.class);
        WebView page = (WebView) about.findViewById(R.id.wv_about);
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
        // A progress of 61 already hides the progress bar.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 61);
        assertEquals(View.GONE, about.findViewById(R.id.pb_web).getVisibility());
        TellMeActivity tellMe = start(TellMeActivity.class);
        assertEquals("file:///android_asset/tellme.html",
                shadowOf((WebView) tellMe.findViewById(R.id.wv_about)).getLastLoadedUrl());

        // With no Explanation row yet, the lookup fails: a toast appears and no page is loaded.
        ExplanationActivity failed = start(ExplanationActivity.class);
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) failed.findViewById(R.id.wv_about)).getLastLoadedUrl());
        BmobTestData.add("Explanation", "{objectId:'explanation',url:'file:///android_asset/about.html#use'}");
        // Once the row exists, the screen loads the url stored in it.
        ExplanationActivity directions = start(ExplanationActivity.class);
        assertEquals("file:///android_asset/about.html#use",
                shadowOf((WebView) directions.findViewById(R.id.wv_about)).getLastLoadedUrl());
    }

    /** a copy of this app's own package as an install file */
    private static File installFile(String name) throws Exception {
        // The test config names this app's own packaged resources as android_resource_apk. Copying
        // it gives a real package file that parses, with this app's package name.
        Properties config = new Properties();
        try (InputStream in = ScreensJobsTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(ScreenUtil.APK_DIR, name);
        // mkdirs covers a first run where the download folder does not exist yet. REPLACE_EXISTING
        // lets the copy succeed again on later runs.
        apk.getParentFile().mkdirs();
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return apk;
    }

    @Test
    public void theDownloadManagerListsInstallFilesWithTheirStateAndDeletesThem() throws Exception {
        File apk = installFile("store.apk");
        // The installed package's info is kept so its versionCode can be raised later.
        PackageInfo installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        DownMangeActivity screen = start(DownMangeActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleview_install);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = item(list, 0);
        assertEquals("store.apk", text(row, R.id.tv_downmanage_name));
        // Name and version are read from the file itself. The label offers uninstall because the
        // app's own package is installed.
        assertEquals("0.9.9", text(row, R.id.tv_downmanage_verison));
        assertEquals("卸载", text(row, R.id.tv_downmanage_down));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_downmanage_isinstall).getVisibility());
        // the file's icon stays once the row is laid out
        assertTrue(((ImageView) row.findViewById(R.id.nim_downmanage_icon)).getDrawable().getIntrinsicWidth() > 0);
        row.findViewById(R.id.tv_downmanage_down).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstalling targets the package name, not the file.
        assertEquals(Uri.parse("package:com.garrivan.vrstore"), uninstall.getData());

        // an installed copy newer than the file counts as installed; with none, the file installs
        installed.versionCode = 2001;
        shadowOf(screen.getPackageManager()).installPackage(installed);
        // The screen refreshes its rows on package added and removed broadcasts. idle() delivers
        // each one before the row is read again.
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.garrivan.vrstore")));
        idle();
        assertEquals("卸载", text(item(list, 0), R.id.tv_downmanage_down));
        shadowOf(screen.getPackageManager()).removePackage("com.garrivan.vrstore");
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.garrivan.vrstore")));
        idle();
        // The row is fetched again because the refresh rebinds the list.
        row = item(list, 0);
        assertEquals("安装", text(row, R.id.tv_downmanage_down));
        row.findViewById(R.id.tv_downmanage_down).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        // Installing hands over the file's URI with the package-archive MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Deleting asks first; only the confirmation removes both the file and its row.
        row.findViewById(R.id.tv_downmanage_delete).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(apk.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theCommunityShowsTheFeedsAndAsksForALogin() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen. The finally
        // block stops the server even when an assertion fails.
        CommunityServer community = CommunityServer.start(0);
        try {
            CommConfig.setBaseUrl(community.baseUrl());
            // With no community user set, opening the community must lead to the login screen.
            CommConfig.setLogin(null, null);
            // Registers the login implementation under "umeng_login" and makes it the one the
            // community uses.
            LoginSDKManager.getInstance().addImpl("umeng_login", new SimpleLoginImpl());
            LoginSDKManager.getInstance().useThis("umeng_login");
            CommunityActivity screen = start(CommunityActivity.class);
            started(screen, LoginActivity.class);
            android.view.ViewGroup fragment = (android.view.ViewGroup) ((android.view.ViewGroup)
                    screen.findViewById(R.id.container)).getChildAt(0);
            // The feed list is the second child of the fragment's root view.
            android.widget.ListView feeds = (android.widget.ListView) fragment.getChildAt(1);
            waitUntil(() -> feeds.getAdapter().getCount() == 2);
            assertEquals("Alice: 新的VR眼镜到了 @Bob", feeds.getAdapter().getItem(0));
        } finally {
            community.stop();
        }
    }

    @Test
    public void theWeChatCallbackClosesAtOnce() {
        // The callback screen is already finishing when start returns.
        assertTrue(start(WXEntryActivity.class).isFinishing());
    }
}
