/*
 * Checks that HprofUtils.dumpHprof writes a heap dump over files that already exist and passes it
 * on to the tailoring step. The config instruments this package and installs two shadows.
 * ShadowHprofUtils' dumpEnd copies the input dump unchanged to the output path. Its HeapDumper
 * dumps the JVM heap through HotSpotDiagnosticMXBean.
 */
package com.meituan.banma.probe.hprof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meituan.banma.probe.hprof",
        shadows = {ShadowHprofUtils.class, ShadowHprofUtils.HeapDumper.class})
public class HprofUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Reads exactly 18 bytes, the length of the header string compared below; a short read fails
    // the assertion.
    private static String header(File file) throws IOException {
        byte[] bytes = new byte[18];
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(bytes.length, in.read(bytes));
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    @Test
    public void dumpsOverAnEarlierDumpAndHandsItToTheTailor() throws Exception {
        // files left by an earlier dump: the heap dumper refuses to write over a file
        File in = folder.newFile("probe.hprof");
        // Both files exist and are empty before the call.
        File out = folder.newFile("probe-tailored.hprof");
        HprofUtils.dumpHprof(in.getPath(), out.getPath());
        assertTrue(HprofUtils.isTailorSuccess());
        assertEquals("JAVA PROFILE 1.0.2", header(in));
        // The shadowed tailor copies the dump unchanged, so equal lengths show that the output
        // holds the whole dump.
        assertEquals(in.length(), out.length());
    }
}
