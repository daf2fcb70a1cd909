/*
 * Result callback adding text messages, with or without a code.
 */
package com.e.c.callback;

public interface MessageCallback extends IdMessageCallback {

    public void onMessage(String msg);

    public void onMessageWithCode(String msg, int code);
}
