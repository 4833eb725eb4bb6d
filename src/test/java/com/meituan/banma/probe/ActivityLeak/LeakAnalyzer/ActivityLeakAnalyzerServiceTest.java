/*
 * Runs ActivityLeakAnalyzerService on a real heap dump and on an empty file, and checks what it
 * reports through LeakReporter's callback. The first test starts a separate JVM running
 * LeakingActivityHeap, which keeps one SettingsActivity in a static list and dumps the heap. It
 * then hands that dump to the service. The second test hands the service a zero-byte file. The
 * report array is read right after onHandleWork returns, so the test relies on the callback
 * running inside that call.
 */
package com.meituan.banma.probe.ActivityLeak.LeakAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.banma.probe.leaklink.AndroidExcludedRefs;
import com.meituan.banma.probe.leaklink.analysis.monitor.LeakReporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityLeakAnalyzerServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsTheLeakedActivityWithItsPath() throws Exception {
        File dump = new File(folder.getRoot(), "leak.hprof");
        // The dump comes from a child JVM, so the heap holds little besides the leak under test.
        // The classpath is relative to the working directory and points at the compiled main and
        // test classes.
        Process jvm = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xmx64m", "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
                LeakingActivityHeap.class.getName(), dump.getPath(), "key-1").inheritIO().start();
        // waitFor returns false on timeout, so a hung child fails here instead of blocking the
        // test.
        assertTrue(jvm.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, jvm.exitValue());

        String[] report = analyze(dump);
        // Slot 0 holds the dump path, slot 1 the leak log and slot 2 the activity name, as the
        // callback fills them.
        assertEquals(dump.getPath(), report[0]);
        assertEquals("SettingsActivity", report[2]);
        String log = report[1];
        assertTrue(log, log.startsWith("Leak Activity:SettingsActivity\n"));
        // The expected path starts at the static LEAKED field and passes through the ArrayList's
        // backing array before reaching the leaking instance.
        assertTrue(log, log.contains("static " + LeakingActivityHeap.class.getName() + ".LEAKED"));
        assertTrue(log, log.contains("java.util.ArrayList.elementData"));
        assertTrue(log, log.contains("leaking " + LeakingActivityHeap.SettingsActivity.class.getName() + " instance"));
        assertTrue(log, !log.contains("failure:"));
    }

    @Test
    public void unreadableDumpIsReportedAsFailure() throws Exception {
        // folder.newFile creates an empty file that holds no heap. The log still opens with the
        // activity header and then carries a failure line.
        String log = analyze(folder.newFile("empty.hprof"))[1];
        assertTrue(log, log.startsWith("Leak Activity:SettingsActivity\n") && log.contains("failure:"));
    }

    private static String[] analyze(File dump) {
        final String[] report = new String[3];
        // leakCallback is a field on the LeakReporter singleton, so it stays set after the test;
        // each call to analyze replaces it.
        LeakReporter.getInstance().leakCallback = new LeakReporter.LeakCallback() {
            @Override
            public void onLeakAnalyzed(String heapDumpPath, String leakLog, String activityName) {
                report[0] = heapDumpPath;
                report[1] = leakLog;
                report[2] = activityName;
            }
        };
        // The key and name match the key given on the child's command line and the name its
        // KeyedWeakReference was created with.
        ActivityLeakHeapDump heapDump = new ActivityLeakHeapDump(dump, "key-1", "SettingsActivity",
                AndroidExcludedRefs.createAppDefaults().build());
        // onHandleWork is called directly on the created service, so the analysis runs on the test
        // thread.
        Robolectric.buildService(ActivityLeakAnalyzerService.class).create().get()
                .onHandleWork(new Intent().putExtra(ActivityLeakAnalyzerService.HEAP_DUMP_KEY, heapDump));
        return report;
    }
}
