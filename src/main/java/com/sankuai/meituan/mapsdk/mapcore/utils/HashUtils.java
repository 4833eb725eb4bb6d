/*
 * Hex-encoded MD5 digests.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /** The MD5 of the bytes, as 32 lower-case hex digits. */
    public static String hash(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x pads each byte to two digits and treats negative bytes as unsigned. For
                // example, -1 gives "ff" and 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Null when the platform offers no MD5.
            return null;
        }
    }
}
