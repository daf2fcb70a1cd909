package com.e.c.callback;

public interface CodeCallback extends IdMessageCallback {

    public void onDetail(String msg);

    public void onCode(int code);
}
