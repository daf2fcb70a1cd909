package com.transfer.core.types;

/**
 * 加密算法: AES的密钥16字节, DES的密钥8字节
 */
public enum CipherType {
    /**
     * Declaration order fixes ordinal(): AES is 0, DES is 1.
     */
    AES, DES
}
