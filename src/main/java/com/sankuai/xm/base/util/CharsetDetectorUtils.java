/*
 * Guesses a charset name from the first two bytes of a file or stream. The String and File
 * overloads only build a File and a FileInputStream and delegate to the InputStream overload. That
 * overload reads two bytes and compares their combined value with three known values. It falls
 * back to GBK for anything else and closes the stream it was given.
 */
package com.sankuai.xm.base.util;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CharsetDetectorUtils {
    public static final String NO_MATCH = "gb2312";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String foundCharset;
    public static boolean found;

    static {
        Paladin.record(8777789251323377323L);
        found = false;
    }

    public CharsetDetectorUtils() {
    }

    public static String detectCharset(String fileName) throws IOException {
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e094d6c40df3e2c5c983388800abfdd9", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e094d6c40df3e2c5c983388800abfdd9");
        }
        File f = new File(fileName);
        return detectCharset(f);
    }

    public static String detectCharset(File file) throws IOException {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f7aa4ab2175cc7b9732e457db732a50", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f7aa4ab2175cc7b9732e457db732a50");
        }
        // The stream opened here is closed by the InputStream overload, not by this method.
        return detectCharset(new FileInputStream(file));
    }

    public static String detectCharset(InputStream in) throws IOException {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a3c445932f326ee2c7e89649c8503e2a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a3c445932f326ee2c7e89649c8503e2a");
        }
        // gb2312 is returned only for a null stream; any non-null stream yields one of the four
        // names set below.
        String charset = "gb2312";
        if (in == null) {
            return charset;
        }
        BufferedInputStream bin = new BufferedInputStream(in);
        // Guess the charset from the first two bytes (byte order mark)
        int p = (bin.read() << 8) + bin.read();
        switch (p) {
            case 61371:
                charset = "UTF-8";
                break;
            case 65279:
                charset = "UTF-16BE";
                break;
            case 65534:
                charset = "Unicode";
                break;
            default:
                charset = "GBK";
                break;
        }
        // Both the caller's stream and its buffer are closed, so the caller cannot read that
        // stream again after detection.
        in.close();
        bin.close();
        return charset;
    }
}
