/*
 * Base result callback with a result code and message; most callbacks here extend it.
 */
package com.e.c.callback;

public interface IdMessageCallback extends BaseCallback {
    public void onResult(int resultCode, String msg);
}
