/*
 * Encrypts a string with XXTEA and returns the result as base64. The UTF-8 bytes of the text are
 * packed little-endian into 32-bit words, and the byte count is appended as one more word. The key
 * is packed the same way into four words. encrypt runs the rounds in place over the word array,
 * calling mx for each word, then unpacks the words little-endian into bytes for base64.
 */
package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * XXTEA (corrected block TEA) over UTF-8 text, with the plain length stored in the last word; the
 * key is the first 16 bytes of its UTF-8 form, padded with zeros. The result is base64 (no wrap).
 */
public final class XxteaEncryptor {
    private static final int DELTA = 0x9E3779B9;

    private XxteaEncryptor() {
    }

    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        int[] v = toInts(plain.getBytes(StandardCharsets.UTF_8), true);
        // Keys shorter than 16 bytes are padded with zero bytes and longer ones are cut, so k
        // always holds exactly four words.
        int[] k = toInts(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), false);
        int n = v.length - 1;
        int z = v[n];
        int y;
        int sum = 0;
        // The round count shrinks as the word count grows: "hello" gives 2 data words plus the
        // length word, so n + 1 = 3 and q starts at 6 + 52 / 3 = 23.
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            int e = sum >>> 2 & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        byte[] out = new byte[v.length << 2];
        for (int i = 0; i < out.length; i++) {
            // Byte i comes from bits 8 * (i & 3) upward of word i / 4, which is the inverse of the
            // packing in toInts.
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // The 0xff mask stops a negative byte such as 0x80 from sign-extending and setting the
            // word's higher bytes.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }
}
