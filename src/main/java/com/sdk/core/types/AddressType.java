package com.sdk.core.types;

/**
 * 地址指令的类型; 0是更换服务器地址
 */
public final class AddressType {
    /** 网络测速 */
    public static final short NETWORK_TEST = 1;
}
