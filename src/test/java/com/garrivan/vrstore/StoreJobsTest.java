package com.garrivan.vrstore;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.vrstore.activity.HomeActivity;
import com.garrivan.vrstore.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends AppTestBase {

    @Test
    public void theSplashAnimatesThenOpensTheHomeScreen() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        ImageView image = (ImageView) splash.findViewById(R.id.im_app_show);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        waitUntil(splash::isFinishing);
        started(splash, HomeActivity.class);
    }

    @Test
    public void theHomeGridsFillFromTheStore() {
        addItems("Apps", "app", 4);
        addItems("Games", "game", 2);
        HomeActivity home = start(HomeActivity.class);
        RecyclerView apps = (RecyclerView) home.findViewById(R.id.recycleview_home_app);
        waitUntil(() -> apps.getAdapter().getItemCount() == 4);
        TextView name = (TextView) item(apps, 0).findViewById(R.id.tv_home_item_name);
        assertEquals("app2", name.getText().toString());
    }
}
