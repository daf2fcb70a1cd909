package com.garrivan.vrstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.v3.BmobTestData;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Empty Bmob tables for each test, and helpers to start screens and wait for the backend.
 */
public abstract class AppTestBase {

    @Before
    public void emptyTables() throws Exception {
        // Empties the tables, so rows from an earlier test never reach this one.
        BmobTestData.clear();
        // a snackbar left showing by an earlier test would hold back every later one
        java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /** adds n visible apps or games named prefix0..prefix[n-1], the later ones newer */
    protected static void addItems(String table, String prefix, int n) {
        for (int i = 0; i < n; i++) {
            // E.g. addItems("apps", "a", 3) adds a0..a2 with downNum 0..2, recommend i % 3 and
            // createdAt seconds 00..02. Two-digit seconds keep text order equal to time order for
            // n up to 60.
            BmobTestData.add(table, "{name:'" + prefix + i + "',isShow:true,type:'VR',downNum:" + i
                    + ",recommend:" + (i % 3) + ",goodNum:" + i + ",createdAt:'2026-01-01 00:00:"
                    + String.format("%02d", i) + "'}");
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // idle() runs the work the screen posted while starting.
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
        // 10 s budget for the condition to hold.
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

    /**
     * Lets the main looper's clock run until the screen shows a snackbar starting with the text,
     * then lets that snackbar leave (tapping its action, if it has one), so that the next one
     * never waits in the SnackbarManager, which holds a waiting snackbar only weakly; returns its
     * text, or null.
     */
    protected static String snackbar(Activity activity, String prefix) {
        View window = activity.getWindow().getDecorView();
        // Up to 100 × 50 ms, 5 s of looper clock, for the snackbar to appear.
        for (int i = 0; i < 100; i++) {
            String text = findSnackbar(window, prefix);
            if (text != null) {
                View action = window.findViewById(android.support.design.R.id.snackbar_action);
                if (action.getVisibility() == View.VISIBLE) {
                    action.performClick();
                }
                // Then up to another 5 s for any snackbar to leave. The prefix "" matches every
                // snackbar.
                for (int j = 0; j < 100 && findSnackbar(window, "") != null; j++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                }
                return text;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return null;
    }

    private static String findSnackbar(View view, String prefix) {
        // Only snackbar_text views are compared. The search is depth-first and the first match
        // wins.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            String text = ((android.widget.TextView) view).getText().toString();
            return text.startsWith(prefix) ? text : null;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = findSnackbar(((android.view.ViewGroup) view).getChildAt(i), prefix);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** the password digest the store keeps */
    protected static String digest(String password) {
        return new String(com.garrivan.vrstore.util.HexUtil.encode(
                com.garrivan.vrstore.util.EncryptUtil.encrypt(password.getBytes())));
    }

    /** types into a field of the screen, which takes the focus */
    protected static void type(Activity activity, int id, String text) {
        android.widget.EditText field = (android.widget.EditText) activity.findViewById(id);
        // Focus moves first, as a user's tap would move it.
        field.requestFocus();
        field.setText(text);
    }

    /** presses a button of the dialog shown last */
    protected static void pressDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(which).performClick();
        idle();
    }

    /** logs a user in to the store, as the login screen would */
    protected static void loggedIn(String phone) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        BmobTestData.add("_User", "{username:'" + phone + "',password:'p'}");
        com.garrivan.vrstore.model.bean.UserBean user = new com.garrivan.vrstore.model.bean.UserBean();
        user.setUsername(phone);
        user.setPassword("p");
        user.login(context, null);
        // Also marks the app as logged in, like the login screen.
        com.garrivan.vrstore.util.LoginChecker.setLoggedIn(context, true);
    }

    /** scrolls a list down by a little, as a finger would */
    protected static void scroll(RecyclerView list) throws Exception {
        // dispatchOnScrolled is private, so it is reached by reflection. It fires the scroll
        // listeners without moving the list.
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(list, 0, 10);
        idle();
    }

    /** the item view at a position of a list, laid out */
    protected static View item(RecyclerView list, int position) {
        // A fixed 480x4000 layout, so the item has a laid-out view holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
