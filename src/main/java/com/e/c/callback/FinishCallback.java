/*
 * Result callback with a no-argument finish notice.
 */
package com.e.c.callback;

public interface FinishCallback extends IdMessageCallback {

    public void onFinish();
}
