package com.garrivan.vrstore;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobTestData;

import com.garrivan.vrstore.activity.AppsActivity;
import com.garrivan.vrstore.activity.CommunityActivity;
import com.garrivan.vrstore.activity.DetailsActivity;
import com.garrivan.vrstore.activity.GamesActivity;
import com.garrivan.vrstore.activity.HomeActivity;
import com.garrivan.vrstore.activity.LoginActivity;
import com.garrivan.vrstore.activity.MoreAppsActivity;
import com.garrivan.vrstore.activity.MoreGamesActivity;
import com.garrivan.vrstore.activity.ShopActivity;
import com.garrivan.vrstore.activity.ShopInfoActivity;
import com.garrivan.vrstore.activity.SplashActivity;
import com.garrivan.vrstore.database.SqliteDownDao;
import com.garrivan.vrstore.model.StarRatingView;
import com.garrivan.vrstore.model.bean.Shops;
import com.garrivan.vrstore.util.LoginChecker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's screens from the launcher: the splash, the home grids, the app and game lists, the
 * details and the shop, over the Bmob stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theSplashAnimatesThenOpensTheHomeScreen() {
        SplashActivity splash = start(SplashActivity.class);
        ImageView image = (ImageView) splash.findViewById(R.id.im_app_show);
        // The splash animation runs as soon as the screen starts.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        // The image is sized to a third of the screen width, using integer division.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 3,
                image.getLayoutParams().width);
        // The splash finishes itself after its delay; waitUntil runs the looper until then.
        waitUntil(splash::isFinishing);
        started(splash, HomeActivity.class);
    }

    @Test
    public void theHomeGridsFillAndOpenTheirScreens() {
        addItems("Apps", "app", 4);
        addItems("Games", "game", 2);
        HomeActivity home = start(HomeActivity.class);
        RecyclerView apps = (RecyclerView) home.findViewById(R.id.recycleview_home_app);
        RecyclerView games = (RecyclerView) home.findViewById(R.id.recycleview_home_learn);
        waitUntil(() -> apps.getAdapter().getItemCount() == 4 && games.getAdapter().getItemCount() == 2);
        assertEquals("app2", text(item(apps, 0), R.id.tv_home_item_name));
        assertEquals("game1", text(item(games, 0), R.id.tv_home_item_name));

        item(apps, 0).performClick();
        // A tapped cell opens the details with its type and objectId.
        Intent details = started(home, DetailsActivity.class);
        assertEquals("TYPE_APP", details.getStringExtra("type"));
        // The objectId in the intent resolves to the row of the cell that was tapped.
        assertEquals("app2", BmobTestData.row("Apps", details.getStringExtra("objectId")).optString("name"));

        Object[][] buttons = {{R.id.layout_btn_home_app, AppsActivity.class}, {R.id.layout_btn_home_game, GamesActivity.class},
                {R.id.layout_btn_home_shop, ShopActivity.class}, {R.id.layout_btn_home_community, CommunityActivity.class},
                {R.id.tv_home_more_app, MoreAppsActivity.class}, {R.id.tv_home_more_game, MoreGamesActivity.class}};
        for (Object[] button : buttons) {
            click(home, (Integer) button[0]);
            started(home, (Class<?>) button[1]);
        }
    }

    @Test
    public void theAppTabsPageThroughTheirOrderUntilAShortPage() throws Exception {
        // Fifteen apps against pages of 12: the first page ends at row 11. Scrolling from there
        // loads the last 3, ending with app0. A third scroll finds the short page was the last.
        addItems("Apps", "app", 15);
        AppsActivity screen = start(AppsActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        // There are three tabs, and the second is the most-downloaded list.
        assertEquals("热门下载", tabs.getTabAt(1).getText());
        RecyclerView newest = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleview_tab);
        waitUntil(() -> newest.getAdapter().getItemCount() == 12);
        assertEquals("app14", text(item(newest, 0), R.id.tv_home_item_name));
        item(newest, 11);
        scroll(newest);
        waitUntil(() -> newest.getAdapter().getItemCount() == 15);
        assertEquals("app0", text(item(newest, 14), R.id.tv_home_item_name));
        scroll(newest);
        assertEquals(15, newest.getAdapter().getItemCount());

        // Each tab loads its own list; the second starts with its own page of 12.
        pager.setCurrentItem(1);
        idle();
        RecyclerView downloaded = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycleview_tab);
        waitUntil(() -> downloaded.getAdapter().getItemCount() == 12);
        assertEquals("app14", text(item(downloaded, 0), R.id.tv_home_item_name));
    }

    @Test
    public void moreGamesListsTheGamesRecommendedFirst() {
        addItems("Games", "game", 3);
        // An unnamed game with recommend -1 sorts after the others, landing at index 3.
        BmobTestData.add("Games", "{name:'',isShow:true,type:'VR',recommend:-1}");
        MoreGamesActivity screen = start(MoreGamesActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleview_tab);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("game2", text(item(list, 0), R.id.tv_home_item_name));
        // a row showing a name, reused for a game without one, shows the placeholder again
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to a named row and then to the unnamed one. Binding must hide the
        // name and show the placeholder again, not keep the earlier state.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 3);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_home_item_name).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_home_item_name_s).getVisibility());
        // The home button finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    private DetailsActivity details(String type, JSONObject row) {
        return start(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("type", type).putExtra("objectId", row.optString("objectId")));
    }

    @Test
    public void theDetailsShowTheGameAndCountOneRatingPerVisit() throws Exception {
        // The doubled escapes store a literal backslash-n in info. The screen shows it as a real
        // line break.
        JSONObject game = BmobTestData.add("Games", "{name:'Space',author:'Studio',info:'line1\\\\nline2',"
                + "updateInfo:'fixes',date:'2026-01-01',systemCode:'Android 5',version:'1.2',size:'80M',"
                + "glass:'Cardboard',imageUrl:'',goodNum:150,badNum:20,startNum:0,downUrl:'http://127.0.0.1:1/space.apk'}");
        DetailsActivity screen = details("TYPE_GAME", game);
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> "Space".equals(text(root, R.id.tv_details_name)));
        assertEquals("Studio", text(root, R.id.tv_details_persion));
        assertEquals("line1\nline2", text(root, R.id.tv_details_info));
        assertEquals("Cardboard", text(root, R.id.tv_details_glass));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardview_details_down).getVisibility());
        // 150 good against 20 bad: three digits, 8 of 10, four full stars
        assertEquals(R.mipmap.ic_star_full, shadowOf(((ImageView) screen.findViewById(R.id.im_start4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_star_empty, shadowOf(((ImageView) screen.findViewById(R.id.im_start5)).getDrawable()).getCreatedFromResId());

        // Only the first rating of a visit counts: good rises to 151 and the later bad tap leaves
        // 20.
        click(screen, R.id.btn_details_good);
        click(screen, R.id.btn_details_bad);
        idle();
        assertEquals(151, BmobTestData.row("Games", game.optString("objectId")).optInt("goodNum"));
        assertEquals(20, BmobTestData.row("Games", game.optString("objectId")).optInt("badNum"));
    }

    @Test
    public void aDownloadIsEnqueuedCancelledAndResetWhenItFinishes() {
        JSONObject app = BmobTestData.add("Apps", "{name:'Tool',imageUrl:'',info:'',updateInfo:'',downUrl:'http://127.0.0.1:1/tool.apk'}");
        String id = app.optString("objectId");
        DetailsActivity screen = details("TYPE_APP", app);
        TextView button = (TextView) screen.findViewById(R.id.tv_details_down);
        waitUntil(() -> "Tool".equals(text(screen.getWindow().getDecorView(), R.id.tv_details_name)));
        assertEquals("下载", button.getText().toString());

        // The first tap enqueues one request, stores its download id, raises downNum to 1 and
        // switches the label to cancel.
        button.performClick();
        idle();
        assertEquals("取消", button.getText().toString());
        long downId = new SqliteDownDao(screen).queryDownId(id);
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(1, BmobTestData.row("Apps", id).optInt("downNum"));

        // A second tap cancels, restores the label and clears the stored id; queryDownId gives 0
        // when none is stored.
        button.performClick();
        idle();
        assertEquals("下载", button.getText().toString());
        assertEquals(0, new SqliteDownDao(screen).queryDownId(id));

        // Downloading again stores a new id. The completion broadcast for that id resets both the
        // label and the stored id.
        button.performClick();
        idle();
        long again = new SqliteDownDao(screen).queryDownId(id);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, again));
        idle();
        assertEquals("下载", button.getText().toString());
        assertEquals(0, new SqliteDownDao(screen).queryDownId(id));
        assertTrue(downId >= 0);
    }

    @Test
    public void theShopListsCheapestFirstAndAsksALoggedOutBuyerToLogIn() {
        // The hidden shop is left out, and the rest sort by price: Case at 9.5 before Headset at
        // 99.0.
        BmobTestData.add("Shops", "{name:'Headset',subName:'VR glasses',price:99.0,isShow:true}");
        BmobTestData.add("Shops", "{name:'Case',subName:'',price:9.5,isShow:true}");
        BmobTestData.add("Shops", "{name:'Hidden',price:1.0,isShow:false}");
        ShopActivity shop = start(ShopActivity.class);
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.recycleview_shop);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Case", text(item(list, 0), R.id.tv_shop_item_name));
        // Case has an empty subName, so its placeholder line is shown.
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.tv_shop_item_content_s).getVisibility());

        // A logged-out buyer is sent to log in. With the flag set, the same tap opens the shop
        // info with the Shops object as a serializable extra.
        item(list, 1).findViewById(R.id.layout_shop_item_btn).performClick();
        started(shop, LoginActivity.class);
        LoginChecker.setLoggedIn(shop, true);
        item(list, 1).findViewById(R.id.layout_shop_item_btn).performClick();
        Intent info = started(shop, ShopInfoActivity.class);
        // The info intent is started for real to check the price label it shows.
        ShopInfoActivity screen = start(ShopInfoActivity.class, info);
        assertEquals("价格: 99.0", text(screen.getWindow().getDecorView(), R.id.tv_shop_info_price));
        assertEquals("Headset", ((Shops) info.getSerializableExtra("shop")).getName());
    }

    @Test
    public void starsShowTenLevelsAsFullHalfAndEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView[] stars = new ImageView[5];
        for (int i = 0; i < 5; i++) {
            stars[i] = new ImageView(context);
        }
        // Ratings run 0 to 10 with two levels per star. For example, 7 gives three full stars (6),
        // one half (1) and one empty; 0 empties the first star and 10 fills the fifth.
        StarRatingView view = new StarRatingView(stars[0], stars[1], stars[2], stars[3], stars[4], 7);
        int[] expected = {R.mipmap.ic_star_full, R.mipmap.ic_star_full, R.mipmap.ic_star_full,
                R.mipmap.ic_star_half, R.mipmap.ic_star_empty};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], shadowOf(stars[i].getDrawable()).getCreatedFromResId());
        }
        view.setRating(0);
        assertEquals(R.mipmap.ic_star_empty, shadowOf(stars[0].getDrawable()).getCreatedFromResId());
        view.setRating(10);
        assertEquals(R.mipmap.ic_star_full, shadowOf(stars[4].getDrawable()).getCreatedFromResId());
    }
}
