/*
 * Closes the player screen it was built with on any click; the activity registers it through its
 * controller's setOnBackClickListener.
 */
package com.video.player;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private VideoPlayerActivity activity;

    BackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
