/*
 * Dumps the app heap to an hprof file at pathIn using the platform Debug API. On API 21 and above,
 * the dump is bracketed by native calls: init receives both paths first, then leftover files at
 * both paths are removed, and dumpEnd runs after the dump even if it throws. Below API 21, only
 * the plain dump runs and pathOut is not used.
 */
package com.meituan.banma.probe.hprof;

import android.os.Build;
import android.os.Debug;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class HprofUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("16ae2849d02cf86f7b0f06991c4697d0");
        System.loadLibrary(b.b("HprofUtils"));
    }

    private static native void init(String pathIn, String pathOut);

    private static native void dumpEnd();

    public static native boolean isTailorSuccess();

    public static void dumpHprof(String pathIn, String pathOut) throws IOException {
        Object[] args = new Object[]{pathIn, pathOut};
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f4358159c0ffb224686ebe24064b058c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f4358159c0ffb224686ebe24064b058c");
            return;
        }
        // For example, SDK_INT 19 gives false, so init, the file deletions and dumpEnd are all
        // skipped.
        boolean needTailor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (needTailor) {
            // This call runs before the deletions and the dump, so the native side holds both
            // paths before the heap file is written.
            init(pathIn, pathOut);

            final File dumpFile = new File(pathIn);
            final File outFile = new File(pathOut);
            if (dumpFile.exists()) {
                try {
                    // The result of delete is ignored, so a file that cannot be removed does not
                    // stop the dump.
                    dumpFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outFile.exists()) {
                try {
                    outFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // An IOException here propagates to the caller after dumpEnd has run.
        try {
            Debug.dumpHprofData(pathIn);
        } finally {
            // Placed in finally so dumpEnd pairs with every init call, including when
            // dumpHprofData throws an IOException.
            if (needTailor) {
                dumpEnd();
            }
        }
    }
}
