package com.sdk.net.protocol.crypto;

import com.transfer.core.types.CipherType;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 协议的解密: AES(16字节密钥)和DES(8字节密钥), ECB模式, PKCS5填充
 */
public final class CipherUtil {

    public static byte[] decrypt(byte[] data, byte[] key, CipherType type) {
        try {
            // The enum name serves as the algorithm name, so it must be one the platform knows,
            // such as AES or DES.
            Cipher cipher = Cipher.getInstance(type.name() + "/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, type.name()));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Every failure, wrong key length or bad padding included, is rethrown unchecked with
            // the cause kept.
            throw new IllegalArgumentException("cannot decrypt: " + e.getMessage(), e);
        }
    }
}
