/*
 * Posted by SocketManager.notifyResult to run on the main thread; gives the same message first to
 * onMessage, then to onMessageWithCode with code 100, and skips a null listener.
 */
package com.e.connection;

import com.e.c.callback.MessageCallback;

final class ResultNotifier implements Runnable {

    private final String value;

    private final MessageCallback listener;

    ResultNotifier(SocketManager manager, MessageCallback messageCallback, String message) {
        this.listener = messageCallback;
        this.value = message;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onMessage(value);
            listener.onMessageWithCode(value, 100);
        }
    }
}
