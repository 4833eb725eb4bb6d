package com.sankuai.wme.base.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.environment.sdk.other.seed.SeedLogDb;
import com.sankuai.wme.seed.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbReportServiceTest {

    @Test
    public void oomAnalysisIsQueuedAsAJobAndHandledIntoTheSeedLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WmeBundleFactory.init(app);
        AppShellManager.getInstance().init();

        ProbReportService.reportOomAnalysis(app, "analysis start", "leak of X", true, 2);
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(ProbReportService.REPORT_JOB_ID, jobs.get(0).getId());
        assertEquals(ProbReportService.class.getName(), jobs.get(0).getService().getClassName());

        String analysis = "OOM分析报告：\nanalysis start\ndump mode:2\ndump is finish:true\nleak of X";
        Robolectric.buildService(ProbReportService.class).create().get()
                .onHandleWork(new Intent().putExtra("dumpAnalysis", analysis));
        Log log = null;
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
