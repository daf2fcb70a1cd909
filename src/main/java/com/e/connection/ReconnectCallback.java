/*
 * Used when no config is needed: a delivered connection only marks the manager connected and
 * completes, with no further request. Error codes pass to the CompleteCallback, and a null
 * callback is skipped in both cases.
 */
package com.e.connection;

import android.content.Context;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.ObjectCallback;

final class ReconnectCallback implements ObjectCallback {

    private final Context context;

    private final CompleteCallback callback;

    private SocketManager manager;

    ReconnectCallback(SocketManager manager, CompleteCallback completeCallback, Context context) {
        this.manager = manager;
        this.callback = completeCallback;
        this.context = context;
    }

    @Override
    public final void onResult(int code, String message) {
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    @Override
    public final void onObject(Object object) {
        manager.socketConnected.set(true);

        if (callback != null) {
            callback.onComplete();
        }
    }
}
