package com.sankuai.xm.log.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for log records: the cipher text is upper-case hex, so it never holds the record separator.
 * Failures give "" (or a null key).
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * A key of bits/8 bytes derived from the seed (the head of its SHA-256).
     */
    public static byte[] generateKey(byte[] seed, int bits) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), bits / 8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(byte[] key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return HexByteConvertUtils.toHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(byte[] key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(HexByteConvertUtils.toByte(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
