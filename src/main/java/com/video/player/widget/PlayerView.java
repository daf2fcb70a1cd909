package com.video.player.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import cn.bmob.v3.c.I;

import com.e.c.protocol.message.StreamRequest;
import com.video.player.gesture.VideoGestureController;

/**
 * Plays a video with the platform's VideoView, shows a buffering view until it is prepared, and
 * turns gestures into volume (right edge), brightness (left edge) and seeking (bottom). It counts
 * its plays and errors for the statistics it reports.
 */
public class PlayerView extends VideoView implements VideoGestureController.ControlListener {

    private View bufferingIndicator;
    private PlayerController controller;
    private VideoGestureController gestures;
    private int plays;
    private boolean failed;
    /** the volume, brightness and position when the current gesture began */
    private int startVolume;
    private float startBrightness;
    private int startPosition;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indicator is hidden only if it was set before preparation ends.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                failed = true;
                // Returning true keeps VideoView from showing its own error dialog and from
                // calling the completion listener.
                return true;
            }
        });
        // takes the whole gesture from its ACTION_DOWN on, so the window hands it the rest
        setClickable(true);
        // Gestures and the listener are set up only for an Activity context; the Activity casts in
        // the callbacks below rely on that.
        if (context instanceof Activity) {
            gestures = new VideoGestureController((Activity) context);
            gestures.setControlListener(this, true);
        }
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setMediaController(PlayerController playerController) {
        controller = playerController;
    }

    @Override
    public void start() {
        // Counts every start call, so resuming after a pause counts as another play.
        plays++;
        super.start();
    }

    public void seekTo(long position) {
        // Positions above Integer.MAX_VALUE ms, about 24.8 days, wrap when cast to int.
        seekTo((int) position);
    }

    public void release() {
        stopPlayback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures get the event first; VideoView's own handling runs only when they do not
        // consume it.
        return gestures != null && gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The statistics of this playback: the video, the network, the number of plays, this
     * device's id, and whether an error occurred.
     */
    public StreamRequest getPlayData() {
        NetworkInfo network = ((ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String name = controller == null ? null : controller.getVideoName();
        // No active network reports "none" and no controller gives a null name; hashCode folds the
        // id to an int, so two ids can share one.
        return new StreamRequest(name, 1, false, network == null ? "none" : network.getTypeName(),
                0, 0, 0, plays, I.g(getContext()).hashCode(), 1, false, failed);
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onScrollStart() {
        // Later deltas are applied to these starting values, so a gesture's effect follows its
        // total drag, not its last step.
        startVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
        startPosition = getCurrentPosition();
    }

    @Override
    public void onSingleTap() {
        if (controller != null) {
            controller.toggle();
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void seekBy(float delta) {
        // Clamped at 0 but not at the duration; a start of 5000 with delta -8000 seeks to 0.
        seekTo((long) Math.max(0, startPosition + delta));
    }

    @Override
    public void adjustVolume(float delta) {
        int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // delta is a fraction of the maximum: max 15, start 5, delta 0.3 gives round(9.5) = 10.
        int volume = Math.round(startVolume + delta * max);
        // Flags 0 change the volume without showing the system volume panel.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    @Override
    public void adjustBrightness(float delta) {
        // A negative screenBrightness means the window follows the system setting, so dragging
        // starts from 0.5.
        float start = startBrightness < 0 ? 0.5f : startBrightness;
        WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
        // Kept between 0.01 and 1; from 0.5, delta 0.3 gives 0.8 and delta -0.7 gives 0.01.
        attributes.screenBrightness = Math.max(0.01f, Math.min(1f, start + delta));
        ((Activity) getContext()).getWindow().setAttributes(attributes);
    }

    @Override
    public void onGestureEnd() {
    }
}
