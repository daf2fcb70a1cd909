package examples;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.activity.HomeActivity;
import com.garrivan.vrstore.activity.SplashActivity;
import com.garrivan.vrstore.model.bean.HomeItemBean;
import com.umeng.comm.core.beans.CommConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import standin.CommunityServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the launcher activity, with the Bmob stand-in seeded from
 * stubs/bmob-seed.json and the community stand-in running; lets the splash finish and prints what
 * the home screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Set before any activity is built: the seed file is read when Bmob is set up, and only
        // once per process.
        System.setProperty("bmob.seed", "stubs/bmob-seed.json");
        CommunityServer community = CommunityServer.start(0);
        CommConfig.setBaseUrl(community.baseUrl());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Each pass runs what is queued on the main looper, such as posted SDK answers, then
            // sleeps to let background threads move on. If the splash never finishes, this loops
            // forever.
            while (!splash.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The home screen is built from the Intent the splash started, so it gets the same
            // extras.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            // Runs answers posted during setup so the lists are filled before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
            print("games", (RecyclerView) home.findViewById(R.id.recycleview_home_learn));
            print("apps", (RecyclerView) home.findViewById(R.id.recycleview_home_app));
        } finally {
            community.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static void print(String grid, RecyclerView list) throws Exception {
        // getDeclaredField looks only at the adapter's own class, not its superclasses. It throws
        // NoSuchFieldException if that class has no "items" field.
        Field items = list.getAdapter().getClass().getDeclaredField("items");
        items.setAccessible(true);
        StringBuilder names = new StringBuilder();
        for (HomeItemBean item : (List<HomeItemBean>) items.get(list.getAdapter())) {
            names.append("  ").append(item.getName());
        }
        System.out.println(grid + ":" + names);
    }
}
