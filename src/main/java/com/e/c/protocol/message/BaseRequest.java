package com.e.c.protocol.message;

import com.e.c.protocol.BaseData;

public abstract class BaseRequest extends BaseData implements Message2 {
    private static final long serialVersionUID = 1L;
}
