/*
 * Result callback delivering a text string.
 */
package com.e.c.callback;

public interface TextCallback extends IdMessageCallback {

    public void onText(String text);
}
