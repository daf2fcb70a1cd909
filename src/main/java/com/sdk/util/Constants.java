package com.sdk.util;

import java.nio.charset.Charset;

/**
 * 传输SDK的常量
 */
public final class Constants {
    /** 协议中文本的编码 */
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
