/*
 * Runnable that SocketManager.notifyError posts to the main looper, so the IdMessageCallback gets
 * the error code and message on the main thread; a null listener makes it a no-op.
 */
package com.e.connection;

import com.e.c.callback.IdMessageCallback;

final class ErrorNotifier implements Runnable {

    private final IdMessageCallback listener;

    private final int code;

    private final String message;

    ErrorNotifier(SocketManager manager, IdMessageCallback idMessageCallback, int code, String message) {
        this.listener = idMessageCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }
}
