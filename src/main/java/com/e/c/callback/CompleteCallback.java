/*
 * Result callback with a no-argument completion notice.
 */
package com.e.c.callback;

public interface CompleteCallback extends IdMessageCallback {

    public void onComplete();
}
