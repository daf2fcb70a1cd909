/*
 * Result callback that adds a detail URL and an integer code.
 */
package com.e.c.callback;

public interface CodeCallback extends IdMessageCallback {

    public void onDetail(String url);

    public void onCode(int code);
}
