package com.garrivan.vrstore.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest a password is stored and checked as, so the plain text never leaves the device.
 */
public class EncryptUtil {

    /** SHA-256 of the data */
    public static byte[] encrypt(byte[] data) {
        try {
            // SHA-256 is hashed in one step, so the same input always yields the same 32 bytes.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this should never be reached.
            throw new IllegalStateException(e);
        }
    }
}
