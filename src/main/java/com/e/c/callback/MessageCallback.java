package com.e.c.callback;

public interface MessageCallback extends IdMessageCallback {

    public void onMessage(String msg1);

    public void onMessageWithCode(String msg1, int msg2);
}
