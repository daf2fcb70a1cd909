/*
 * Abstract root of the JSON requests. It is Serializable through BaseData, and each concrete
 * subclass supplies Message.serialize.
 */
package com.e.c.protocol.message;

import com.e.c.protocol.BaseData;

public abstract class BaseRequest extends BaseData implements Message {
    private static final long serialVersionUID = 1L;
}
