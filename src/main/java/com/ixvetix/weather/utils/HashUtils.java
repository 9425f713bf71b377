package com.ixvetix.weather.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names downloaded files after their URL.
 */
public class HashUtils {

    /**
     * The MD5 digest of the bytes as 32 lower-case hex digits.
     */
    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
