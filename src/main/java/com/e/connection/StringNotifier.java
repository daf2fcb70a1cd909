/*
 * Main-thread Runnable posted by SocketManager.notifyString that passes one text result to a
 * TextCallback's onText, and does nothing for a null listener.
 */
package com.e.connection;

import com.e.c.callback.TextCallback;

final class StringNotifier implements Runnable {

    private final TextCallback listener;

    private final String value;

    StringNotifier(SocketManager manager, TextCallback textCallback, String result) {
        this.listener = textCallback;
        this.value = result;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onText(value);
        }
    }
}
