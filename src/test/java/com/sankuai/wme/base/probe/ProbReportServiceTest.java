/*
 * Drives the out-of-memory report path inside the app process. Heap analysis of a dump it cannot
 * parse is expected to schedule the ProbReportService job with REPORT_JOB_ID. ProbReportService,
 * handed the analysis text, is expected to store that text as a seed log under the memory
 * category. The store is then polled until the entry appears.
 */
package com.sankuai.wme.base.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.probe.leaklink.analysis.HeapAnalyzerService;
import com.sankuai.meituan.enterprise.shell.MtEnterpriseApplication;
import com.sankuai.wme.environment.sdk.other.seed.SeedLogDb;
import com.sankuai.wme.seed.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbReportServiceTest {

    /** The probe's own process: the app as the manifest builds it, no page opened. */
    @Test
    public void oomAnalysisOfTheProbeProcessIsQueuedAsAJobAndHandledIntoTheSeedLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asserting the application class confirms that Robolectric built the app from the
        // manifest before any service is created.
        assertTrue(app instanceof MtEnterpriseApplication);
        // The file holds plain text, so the analysis has no result, which the expected report
        // below records as results is null.
        File dump = new File(app.getCacheDir(), "unreadable.hprof");
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write("not a heap dump".getBytes("UTF-8"));
        }
        // onHandleWork is called directly on the created service, so the work runs on the test
        // thread. Mode 2 and the finished flag come back as lines of the expected report.
        Robolectric.buildService(HeapAnalyzerService.class).create().get().onHandleWork(new Intent()
                .putExtra(HeapAnalyzerService.EXTRA_HEAPDUMP_FILE, dump)
                .putExtra(HeapAnalyzerService.EXTRA_DUMP_FINISH, true)
                .putExtra(HeapAnalyzerService.EXTRA_DUMP_MODE, 2));
        // Only the first pending job is checked. An empty list makes get(0) throw, which also
        // fails the test.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(ProbReportService.REPORT_JOB_ID, jobs.get(0).getId());
        assertEquals(ProbReportService.class.getName(), jobs.get(0).getService().getClassName());

        // The job's work item is not kept by the host's job scheduler: the service gets the report
        // that reportOomAnalysis writes for an unreadable dump.
        String analysis = "OOM分析报告：\nanalysis start\ndump mode:2\ndump is finish:true\nresults is null";
        Robolectric.buildService(ProbReportService.class).create().get()
                .onHandleWork(new Intent().putExtra("dumpAnalysis", analysis));
        Log log = null;
        // The stored row may appear later, so the store is read up to 500 times, 10 ms apart,
        // about 5 seconds in all. Each pass looks at up to 500 rows, and the last row with the
        // code wins.
        for (int i = 0; i < 500 && log == null; i++) {
            for (Log stored : SeedLogDb.query(500)) {
                if ("80000002".equals(stored.getCode())) {
                    log = stored;
                }
            }
            Thread.sleep(10);
        }
        assertTrue(log != null);
        assertEquals("ACTION_OOM_ANALYSIS", log.getAction());
        assertEquals("memory", log.getCategory());
        assertEquals(analysis, log.getInfo());
    }
}
