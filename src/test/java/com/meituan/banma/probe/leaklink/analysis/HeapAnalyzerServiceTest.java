/*
 * Drives HeapAnalyzerService with a dump from a child JVM that leaks one object through a static
 * list, and captures what it sends to the LeakReporter singleton's reporter. The first test
 * expects a report that names a large byte[] and its path from the static field. It also expects
 * the filter key, finish flag and dump mode passed through, the dump deleted, one analysis counted
 * and the process killed. The second test raises the count to MAX_ANALYSIS_TIMES first. It then
 * expects the dump deleted and nothing reported.
 */
package com.meituan.banma.probe.leaklink.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.banma.probe.ActivityLeak.LeakAnalyzer.LeakingActivityHeap;
import com.meituan.banma.probe.core.ProbeController;
import com.meituan.banma.probe.leaklink.analysis.monitor.LeakReporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeapAnalyzerServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Slot 0 gets the leak text; slot 1 gets the filter key, finish flag and dump mode joined by
     * spaces.
     */
    private final String[] report = new String[2];

    private File dump() throws Exception {
        File dump = new File(folder.getRoot(), "oom.hprof");
        Process jvm = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xmx64m", "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
                LeakingActivityHeap.class.getName(), dump.getPath(), "key-1").inheritIO().start();
        assertTrue(jvm.waitFor(60, TimeUnit.SECONDS));
        // The reporter is installed after the child has finished and before analysis. It is a
        // field on a singleton, so it outlives the test.
        LeakReporter.getInstance().reporter = new LeakReporter.Reporter() {
            @Override
            public void report(String leakInfo, String processName, boolean dumpFinish, String actionFilterKey, int dumpMode) {
                report[0] = leakInfo;
                report[1] = actionFilterKey + " " + dumpFinish + " " + dumpMode;
            }
        };
        return dump;
    }

    /**
     * The extras are read by the service by key; the values here are what the first test expects
     * to see echoed in the report.
     */
    private static void analyze(File dump) {
        Robolectric.buildService(HeapAnalyzerService.class).create().get().onHandleWork(new Intent()
                .putExtra(HeapAnalyzerService.EXTRA_HEAPDUMP_FILE, dump)
                .putExtra(HeapAnalyzerService.EXTRA_CAPACITY_PARAM, 0.06f)
                .putExtra(HeapAnalyzerService.EXTRA_ACTION_FILTER_KEY, "home")
                .putExtra(HeapAnalyzerService.EXTRA_DUMP_FINISH, true)
                .putExtra(HeapAnalyzerService.EXTRA_DUMP_MODE, 2));
    }

    @Test
    public void reportsLargeObjectsWithTheirPathThenEndsTheProbeProcess() throws Exception {
        File dump = dump();
        analyze(dump);
        assertTrue(report[0], report[0].contains("large object: byte[]"));
        assertTrue(report[0], report[0].contains("static " + LeakingActivityHeap.class.getName() + ".LEAKED"));
        // Worked example: the extras "home", true and 2 from analyze come back joined as "home
        // true 2".
        assertEquals("home true 2", report[1]);
        // The service removes the dump file once it has been read.
        assertFalse(dump.exists());
        assertEquals(1, ProbeController.getAnalysisTimes());
        // ShadowProcess only records the kill of this pid, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void afterThreeAnalysesDumpsAreDroppedUnread() throws Exception {
        File dump = dump();
        // Counting up to the limit without analysing anything puts the service at its cap before
        // it sees the dump.
        for (int i = 0; i < HeapAnalyzerService.MAX_ANALYSIS_TIMES; i++) {
            ProbeController.increaseAnalysisTimes();
        }
        analyze(dump);
        assertNull(report[0]);
        assertFalse(dump.exists());
        // The count stays at the cap, so a dump dropped unread is not counted as an analysis.
        assertEquals(HeapAnalyzerService.MAX_ANALYSIS_TIMES, ProbeController.getAnalysisTimes());
    }
}
