/*
 * Last step of a connect that needs config: error codes pass straight through, and completion
 * marks the manager's config as loaded before it is relayed; a null downstream callback is
 * skipped.
 */
package com.e.connection;

import android.content.Context;

import com.e.c.callback.CompleteCallback;

final class DataLoadCallback implements CompleteCallback {

    private final Context context;

    private final CompleteCallback callback;
    private HandshakeCallback handshake;

    DataLoadCallback(HandshakeCallback handshake, CompleteCallback callback, Context context) {
        this.handshake = handshake;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onResult(int code, String message) {
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    @Override
    public final void onComplete() {
        com.sdk.util.Logger.log("---getdata0成功---");
        // Set before relaying, so a later connect with needsConfig finishes at once without
        // another handshake.
        handshake.manager.configLoaded.set(true);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
