/*
 * Converts between strings, byte arrays and uppercase hexadecimal text, with two digits per byte.
 * toHex(String) encodes the string's bytes through toHex(byte[]), which builds the text one byte
 * at a time with appendHex. fromHex goes the other way through toByte and then builds a string
 * from the bytes. Each method first asks PatchProxy whether a redirect exists for it, and if one
 * does, it returns the dispatched result instead of running its own body.
 */
package com.sankuai.xm.log.utils;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HexByteConvertUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-3447602401921066989L);
    }

    public static String toHex(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this static method (null target, static flag
        // true), the dispatched result replaces the body below; every method here repeats this
        // guard with its own key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8556913fd8be0436d379933f7e54fa8e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8556913fd8be0436d379933f7e54fa8e");
        }
        // getBytes() uses the platform default charset, and fromHex decodes with that same
        // default, so a round trip keeps only the text that charset can encode.
        return toHex(text.getBytes());
    }

    public static String fromHex(String hex) {
        Object[] objArr = {hex};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0fb970624434c2cef28e3bf581af83f0", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0fb970624434c2cef28e3bf581af83f0");
        }
        byte[] byteArr = toByte(hex);
        // toByte returns null when parsing fails, so bad input gives an empty string rather than
        // an exception.
        if (byteArr == null) {
            return "";
        }
        return new String(byteArr);
    }

    public static byte[] toByte(String hex) {
        Object[] objArr = {hex};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "929b90e0f69275ade15ab4030d83fbcc", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "929b90e0f69275ade15ab4030d83fbcc");
        }
        try {
            // Integer division drops an odd trailing digit: "ABC" gives one byte from "AB", and
            // the "C" is ignored.
            int length = hex.length() / 2;
            byte[] byteArr = new byte[length];
            for (int i = 0; i < length; i++) {
                // each byte is encoded as two hex digits
                int start = i * 2;
                // Parsing "FF" gives 255, and byteValue keeps only the low eight bits, so the
                // stored byte is -1.
                byteArr[i] = Integer.valueOf(hex.substring(start, start + 2), 16).byteValue();
            }
            return byteArr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c938b3e9877dd3ef3a06d32a7d499b72", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c938b3e9877dd3ef3a06d32a7d499b72");
        }
        // Null input gives the same empty string as an empty array.
        if (bytes == null) {
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
            int i = 0;
            while (i < bytes.length) {
                appendHex(stringBuffer, bytes[i]);
                i++;
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void appendHex(StringBuffer stringBuffer, byte value) {
        Object[] objArr = {stringBuffer, new Byte(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "53186a26b63753c2e1cd2e82a0149399", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "53186a26b63753c2e1cd2e82a0149399");
            return;
        }
        // A byte is sign-extended when shifted, so for -1 (0xFF) value >> 4 is -1. Masking with 15
        // turns that into 15, which maps to 'F'.
        stringBuffer.append("0123456789ABCDEF".charAt((value >> 4) & 15));
        // The low nibble needs no shift: for 0x3C, value & 15 is 12, which gives 'C' after the '3'
        // from the high nibble.
        stringBuffer.append("0123456789ABCDEF".charAt(value & 15));
    }
}
