package com.garrivan.vrstore.util;

/**
 * Bytes as lower-case hexadecimal text.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encode(byte[] data) {
        // Each byte becomes two characters. An empty input gives an empty array.
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The high half comes first. The mask drops the sign bits, so the byte 0xAB (-85)
            // gives "ab".
            hex[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
            hex[2 * i + 1] = DIGITS[data[i] & 0xf];
        }
        return hex;
    }
}
