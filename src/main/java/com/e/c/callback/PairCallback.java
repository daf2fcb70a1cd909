/*
 * Result callback delivering a name and URL pair.
 */
package com.e.c.callback;

public interface PairCallback extends IdMessageCallback {
    public void onPair(String name, String url);
}
