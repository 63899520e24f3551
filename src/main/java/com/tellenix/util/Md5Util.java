/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest that DataRequester
 * uses for cache file names.
 */
package com.tellenix.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String str) {
        final StringBuilder sb = new StringBuilder();
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            final byte[] result = mDigest.digest(str.getBytes());
            for (byte b : result) {
                // Masking maps a signed byte to 0..255, and one-digit values get a leading zero,
                // e.g. byte -1 gives "ff" and byte 10 gives "0a".
                final int number = b & 0xff;
                final String hex = Integer.toHexString(number);
                if (hex.length() < 2)
                    sb.append("0");
                sb.append(hex);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
