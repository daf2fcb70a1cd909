/*
 * Serializable base with no fields; BaseRequest extends it so that request subclasses inherit
 * Serializable.
 */
package com.e.c.protocol;

import java.io.Serializable;

public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

}
