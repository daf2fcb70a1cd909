package com.garrivan.vrstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.v3.BmobTestData;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Empty Bmob tables for each test, and helpers to start screens and wait for the backend.
 */
public abstract class AppTestBase {

    @Before
    public void emptyTables() {
        BmobTestData.clear();
    }

    /** adds n visible apps or games named prefix0..prefix[n-1], the later ones newer */
    protected static void addItems(String table, String prefix, int n) {
        for (int i = 0; i < n; i++) {
            BmobTestData.add(table, "{name:'" + prefix + i + "',isShow:true,type:'VR',downNum:" + i
                    + ",recommend:" + (i % 3) + ",goodNum:" + i + ",createdAt:'2026-01-01 00:00:"
                    + String.format("%02d", i) + "'}");
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** lets the main looper run until the condition holds */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** the screen the activity started last, checking its class */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no " + screen.getSimpleName() + " started",
                intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** the item view at a position of a list, laid out */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
