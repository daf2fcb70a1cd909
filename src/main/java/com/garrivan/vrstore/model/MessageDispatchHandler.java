package com.garrivan.vrstore.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends the splash on the main thread when the splash timer's message arrives.
 */
class MessageDispatchHandler extends Handler {
    private final SplashPresenter owner;

    MessageDispatchHandler(SplashPresenter owner) {
        // The main looper makes finishSplash run on the UI thread, whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message ends the splash; what and the arguments are ignored.
        owner.finishSplash();
    }
}
