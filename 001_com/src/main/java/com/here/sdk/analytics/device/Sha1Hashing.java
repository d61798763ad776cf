/*
 * Turns a device identifier into a lowercase 40-character SHA-1 hex string, after prefixing the
 * identifier with its own first two characters. A null result means the input was unusable or the
 * algorithm or encoding was unavailable.
 */
package com.here.sdk.analytics.device;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Hashing {
    public static String hashDeviceId(String deviceId) {

        if (null == deviceId) return null;

        if (deviceId.length() < 2) return null;

        // For example, "abc123" is hashed as "ababc123". Null or one-character ids return null
        // before any hashing.
        return sha1Hex("" + deviceId.charAt(0) + deviceId.charAt(1) + deviceId);

    }

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String sha1Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] utf8 = toUtf8Bytes(message);
            if (utf8 == null) return null;

            md.update(utf8);
            byte[] digest = md.digest();

            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static byte[] toUtf8Bytes(String string) {
        try {
            return null != string ? string.getBytes("UTF8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHexString(byte[] bytes) {
        if (null == bytes) return null;

        // The capacity is exact: a 20-byte SHA-1 digest yields 40 characters.
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        // Each byte becomes two digits, high nibble first. Masking with 0xf0 before the shift
        // keeps the sign bit out of the index, so byte 0xA5 gives "a5".
        for (byte b : bytes) {
            int lo = ((b & 0x0f));
            int hi = ((b & 0xf0) >> 4);
            hex.append(hexDigits[hi]);
            hex.append(hexDigits[lo]);
        }
        return hex.toString();
    }

}
