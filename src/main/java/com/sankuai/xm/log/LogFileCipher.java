/*
 * Encrypts and decrypts log text with AES, using either a built-in key string or a key derived
 * from the device's telephony ID, and converts length fields between int, little-endian bytes and
 * hex. init reads the device ID once; getAESKey then turns the chosen key string into 128-bit key
 * bytes on first use and caches them in static fields under the class lock. encrypt and decrypt
 * return "" for empty input or a missing key, so device-key calls made before init, or without
 * phone-state permission, produce "" rather than failing. The ByteBuffer helpers flip the buffer
 * themselves, so callers pass a buffer they have just filled.
 */
package com.sankuai.xm.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.utils.AESUtils;
import com.sankuai.xm.log.utils.HexByteConvertUtils;

import java.nio.ByteBuffer;

public class LogFileCipher {

    /**
     * Redirect hook passed to each PatchProxy.isSupport check below; when a check passes, the
     * method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key string behind the fixed key: getAESKey derives the cached bytes from it, and
     * getDecryptKey falls back to it when no device ID is known.
     */
    public static final String sDefaultAesKey = "DEFAULT_AES_KEY_PLACEHOLDER";

    // 数据长度支持的最大字符数
    private static final int MAX_DATA_LEN_BYTES_COUNT = 10 * 1024 * 1024;

    /**
     * Shared instance made lazily by getInstance; it holds no state of its own, since all keys
     * live in static fields.
     */
    public static LogFileCipher sInstance;

    /**
     * Derived key bytes, null until getAESKey first needs them; the device key stays null while
     * sDeviceIdAesKey is empty or null.
     */
    public static byte[] sByteDefaultAesKey = null;
    public static byte[] sByteDeviceIdAesKey = null;
    public static String sDeviceIdAesKey = "";
    /**
     * Set after init stores the device ID, so later init calls return at once and never retry,
     * even if the ID came back empty.
     */
    public static volatile boolean sInit = false;

    static {
        Paladin.record(2372159122265829270L);
    }

    public static LogFileCipher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1fd0f33fcb0339b0727dd3cbdab2560e", 6917529027641081856L)) {
            return (LogFileCipher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1fd0f33fcb0339b0727dd3cbdab2560e");
        }
        // The second null check inside the class lock makes concurrent first callers share one
        // object.
        if (sInstance == null) {
            synchronized (LogFileCipher.class) {
                if (sInstance == null) {
                    sInstance = new LogFileCipher();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        // Stored as-is even when empty; because sInit is set next, an empty result is kept for the
        // life of the process.
        sDeviceIdAesKey = getRealDeviceId(context);
        sInit = true;
    }

    public static String getDecryptKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e68885a2890b25341e703c26102bf5c9", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e68885a2890b25341e703c26102bf5c9");
        }
        // Returns the raw key string, not derived bytes: the device ID when known, otherwise the
        // built-in key string.
        String deviceIdAesKey = getDeviceIdAesKey();
        if (!TextUtils.isEmpty(deviceIdAesKey)) {
            return deviceIdAesKey;
        }
        return getDefaultAesKey();
    }

    public static String getDeviceIdAesKey() {
        return sDeviceIdAesKey;
    }

    public String encrypt(String data, boolean useDefaultKey) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(useDefaultKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c080191d49be8ffbcc45a6171d12090", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Byte(useDefaultKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c080191d49be8ffbcc45a6171d12090");
        }
        // Null or empty input maps to "" without touching any key.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] aesKey = getAESKey(useDefaultKey);
        // A null key appears when the device key is asked for before init found a non-empty ID;
        // callers then get "" instead of an exception.
        if (aesKey == null || aesKey.length <= 0) {
            return "";
        }
        return AESUtils.encrypt((getAESKey(useDefaultKey)), data);
    }

    public String decrypt(String data, boolean useDefaultKey) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(useDefaultKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "34551f4a45999e3e2e9e0d8041f48ab2", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Byte(useDefaultKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "34551f4a45999e3e2e9e0d8041f48ab2");
        }
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // Same guards as encrypt: empty input or an underivable key gives "".
        byte[] aesKey = getAESKey(useDefaultKey);
        if (aesKey == null || aesKey.length <= 0) {
            return "";
        }
        return AESUtils.decrypt((getAESKey(useDefaultKey)), data);
    }

    public static String convertByteBufferToString(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, "5af47284b23d39da4809e815b9b2b3e9", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, "5af47284b23d39da4809e815b9b2b3e9");
        }
        if (buffer == null) {
            return "";
        }
        // flip sets the limit to the bytes written and the position to 0, so the buffer must be in
        // write mode when passed in.
        buffer.flip();
        //判斷有沒有值，沒有返回空
        if (buffer.remaining() <= 0) {
            return "";
        }
        byte[] str_b = new byte[buffer.remaining()];
        buffer.get(str_b);
        // Uses the platform default charset to turn the bytes into text.
        return new String(str_b);
    }

    public static int convertByteBufferToInt(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, "fd90fd3fb711a86a0c0e929ad2ed8413", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, "fd90fd3fb711a86a0c0e929ad2ed8413")).intValue();
        }
        if (buffer == null) {
            return 0;
        }
        buffer.flip();
        // Any length other than getDataLenBytesCount returns 0, so a short or overlong length
        // field reads as zero.
        if (buffer.remaining() != getDataLenBytesCount()) {
            return 0;
        }
        byte[] str_b = new byte[buffer.remaining()];
        buffer.get(str_b);
        return convertHexToInt(new String(str_b));
    }

    public static String convertIntToHex(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, "f4296522d6d24eac4022c2c973f6cd38", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, "f4296522d6d24eac4022c2c973f6cd38");
        }
        // Packs the int little-endian before hex encoding; 300 (0x12C) becomes bytes 0x2C, 0x01,
        // 0x00, 0x00.
        return HexByteConvertUtils.toHex(intToBytes(value));
    }

    public static int convertHexToInt(String hex) {
        if (PatchProxy.isSupport(new Object[]{hex}, null, changeQuickRedirect, true, "93e8d8cfd97947ebc2eaa1f99b494317", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{hex}, null, changeQuickRedirect, true, "93e8d8cfd97947ebc2eaa1f99b494317")).intValue();
        }
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }
        // byteToInt yields 0 unless the decoded hex gives exactly 4 bytes.
        return byteToInt(HexByteConvertUtils.toByte(hex));
    }
    public static byte[] intToBytes(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, "e121a27a64cf63e71308d116836ade6f", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, "e121a27a64cf63e71308d116836ade6f");
        }
        byte[] result = new byte[4];
        // Least significant byte goes first, matching the order byteToInt reads back.
        result[3] = (byte) ((value >> 24) & 0xFF);
        result[2] = (byte) ((value >> 16) & 0xFF);
        result[1] = (byte) ((value >> 8) & 0xFF);
        result[0] = (byte) (value & 0xFF);
        return result;
    }
    public static int byteToInt(byte[] arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, null, changeQuickRedirect, true, "afe65d2d71358a3641d3de367ca4855b", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{arr}, null, changeQuickRedirect, true, "afe65d2d71358a3641d3de367ca4855b")).intValue();
        }
        if (arr == null || arr.length != 4) {
            return 0;
        }
        // Each byte is masked with 0xff to stop sign extension: 0x80 alone would become -128, but
        // masked it adds 128.
        return  (0xff & arr[0])
                | (0xff & arr[1]) << 8
                | (0xff & arr[2]) << 16
                | (0xff & arr[3]) << 24;
    }

    private static byte[] getAESKey(boolean useDefaultKey) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useDefaultKey ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a94a8749e75ceeaf9e36453392a35ac4", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Byte(useDefaultKey ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a94a8749e75ceeaf9e36453392a35ac4");
        }
        if (useDefaultKey) {
            // Double-checked under the class lock so the key is derived once even if threads race
            // on first use.
            if (sByteDefaultAesKey == null && !TextUtils.isEmpty(sDefaultAesKey)) {
                synchronized (LogFileCipher.class) {
                    if (sByteDefaultAesKey == null) {
                        sByteDefaultAesKey = AESUtils.generateKey(sDefaultAesKey.getBytes(), 128);
                    }
                }
            }
            return sByteDefaultAesKey;
        } else {
            // Derivation waits until init has stored a non-empty ID; until then each call returns
            // null and retries next time.
            if (sByteDeviceIdAesKey == null && !TextUtils.isEmpty(sDeviceIdAesKey)) {
                synchronized (LogFileCipher.class) {
                    if (sByteDeviceIdAesKey == null) {
                        sByteDeviceIdAesKey = AESUtils.generateKey(sDeviceIdAesKey.getBytes(), 128);
                    }
                }
            }
            return sByteDeviceIdAesKey;
        }
    }

    private static String getRealDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c7aeaf749880f522bc7b1b596eb0f477", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c7aeaf749880f522bc7b1b596eb0f477");
        }
        String deviceId = "";
        if (context == null) {
            return deviceId;
        }
        try {
            // Without READ_PHONE_STATE the ID stays "".
            if (checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can return null; the TextUtils.isEmpty checks in getAESKey and
                // getDecryptKey treat null like an empty ID.
                deviceId = tm.getDeviceId();
            }
        } catch (Exception ignored) {
            // Any failure while reading the ID keeps the value set so far, usually "".
            return deviceId;
        }
        return deviceId;
    }

    private static boolean checkSelfPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        }
        // Checks the permission for the current process's own pid and uid.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static int getDataLenBytesCount() {
        // Width, in characters, of the hex length field that convertByteBufferToInt accepts.
        return 8;
    }

    public static String getDefaultAesKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f294d66585ddeecc3d088cf9e252ec6b", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f294d66585ddeecc3d088cf9e252ec6b");
        }
        return sDefaultAesKey;
    }

    // 数据最长 10M
    public static int getMaxDataLenBytesCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c3edc9c4097182994ebc3f783102bcd4", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c3edc9c4097182994ebc3f783102bcd4")).intValue();
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return MAX_DATA_LEN_BYTES_COUNT;
    }
}
