package com.meituan.banma.probe.hprof;

import android.os.Debug;

import com.sun.management.HotSpotDiagnosticMXBean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the native library "HprofUtils" (libHprofUtils.so), which is not in the build and
 * cannot load on the JVM. Robolectric puts it in place of HprofUtils' native methods when a test
 * instruments com.meituan.banma.probe.hprof (which also makes its System.loadLibrary a no-op). It
 * tailors nothing: dumpEnd copies the dump at pathIn to pathOut as it is.
 */
@Implements(HprofUtils.class)
public class ShadowHprofUtils {
    private static String pathIn;
    private static String pathOut;
    private static boolean tailored;

    @Implementation
    protected static void init(String in, String out) {
        pathIn = in;
        pathOut = out;
        tailored = false;
    }

    @Implementation
    protected static void dumpEnd() {
        try {
            Files.copy(Paths.get(pathIn), Paths.get(pathOut));
            tailored = true;
        } catch (IOException e) {
            tailored = false;
        }
    }

    @Implementation
    protected static boolean isTailorSuccess() {
        return tailored;
    }

    /**
     * Stand-in for the runtime's heap dumper, which writes nothing under Robolectric: the JVM's own
     * heap is dumped instead.
     */
    @Implements(Debug.class)
    public static class HeapDumper extends ShadowDebug {
        @Implementation
        protected static void dumpHprofData(String fileName) throws IOException {
            ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(fileName, true);
        }
    }
}
