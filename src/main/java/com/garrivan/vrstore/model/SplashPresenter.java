/*
 * Runs the splash screen. It sizes the splash ImageView from the screen width, plays a frame
 * animation in it and schedules a MessageTimerTask for two seconds later. The task and
 * MessageDispatchHandler are both given this presenter. finishSplash stops the animation, starts
 * HomeActivity and closes the splash activity.
 */
package com.garrivan.vrstore.model;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.activity.HomeActivity;
import com.garrivan.vrstore.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashPresenter {
    private AppCompatActivity activity;
    private ImageView splashImage;
    private AnimationDrawable animation;
    /**
     * Created during construction, so it is bound to the constructing thread's looper. Timer tasks
     * run on a background thread, where views must not be touched.
     */
    Handler handler = new MessageDispatchHandler(this);

    public SplashPresenter(AppCompatActivity activity) {
        this.activity = activity;
        layoutSplashImage();
    }

    public void layoutSplashImage() {
        // Index 0 of the returned array is the width; the image width is a third of it and the
        // height a quarter of that, e.g. 1080 gives 360 by 90.
        int[] screenSize = ScreenUtil.getScreenSize(activity);
        int widthPixels = screenSize[0];
        int splashWidth = widthPixels / 3;

        splashImage = (ImageView) activity.findViewById(R.id.im_app_show);
        // The params object is changed in place without setLayoutParams, so the new size applies
        // at the next layout pass.
        ViewGroup.LayoutParams params = splashImage.getLayoutParams();
        params.width = splashWidth;
        params.height = splashWidth / 4;

        showSplashImage();
    }

    private void showSplashImage() {
        splashImage.setImageResource(R.drawable.anim_app);
        // The cast holds because anim_app is read back as an AnimationDrawable; any other drawable
        // type would throw ClassCastException.
        animation = (AnimationDrawable) splashImage.getDrawable();
        startFrameAnimation();
        // A schedule call with a single delay runs the task once, after 2000 ms.
        Timer timer = new Timer();
        TimerTask task = new MessageTimerTask(this);
        timer.schedule(task, 2000L);
    }

    private void startFrameAnimation() {
        animation.start();
    }

    /**
     * Shows a static frame after stopping the animation, then starts HomeActivity. finish removes
     * the splash screen so that back does not return to it.
     */
    final void finishSplash() {
        animation.stop();
        splashImage.clearAnimation();
        splashImage.setImageResource(R.mipmap.animation1);
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

}
