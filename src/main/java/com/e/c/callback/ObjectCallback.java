/*
 * Result callback delivering an untyped object.
 */
package com.e.c.callback;

public interface ObjectCallback extends IdMessageCallback {

    public void onObject(Object obj);
}
