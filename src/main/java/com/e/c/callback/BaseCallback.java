/*
 * Marker type that every callback interface here extends; it declares nothing.
 */
package com.e.c.callback;

public interface BaseCallback {
}
