/*
 * Each Timer run posts an empty Message to the splash presenter's handler, which processes it on
 * its own thread.
 */
package com.garrivan.vrstore.model;

import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
    private final SplashPresenter owner;

    MessageTimerTask(SplashPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message.obtain(owner.handler).sendToTarget();
    }
}
