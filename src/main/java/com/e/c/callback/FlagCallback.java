/*
 * Result callback carrying an untyped object and a finish flag.
 */
package com.e.c.callback;

public interface FlagCallback extends IdMessageCallback {

    public void onFlag(boolean isFinish, Object obj);
}
