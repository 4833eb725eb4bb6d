/*
 * Turns an OOM analysis result into one text report and hands it to a background job.
 * reportOomAnalysis assembles the text and enqueues it in an Intent extra named dumpAnalysis.
 * onHandleWork later reads that extra and sends it to Sniffer and to the SeedManager logger.
 */
package com.sankuai.wme.base.probe;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.af;
import com.sankuai.wme.seed.SeedManager;
import com.sankuai.wme.utils.LogUtil;

public class ProbReportService extends JobIntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * JobIntentService requires one stable job ID per service class, and every enqueue from
     * reportOomAnalysis uses this value.
     */
    public static final int REPORT_JOB_ID = 1073;

    static {
        com.meituan.android.paladin.b.a("abb1c716b9f0c467d894072d2ab8974a");
    }

    public static void reportOomAnalysis(Context context, String logStart, String logInfo, boolean isFinish, int currentDumpMode) {
        // The boolean is boxed as a Byte, 1 or 0, in the argument array handed to PatchProxy.
        Object[] objArr = {context, logStart, logInfo, Byte.valueOf(isFinish ? (byte) 1 : (byte) 0), Integer.valueOf(currentDumpMode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f8c14e9edade6f7c567ac7c3cfd4771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f8c14e9edade6f7c567ac7c3cfd4771");
            return;
        }
        // Example layout: logStart "A", mode 2, finished true and logInfo "B" give the header
        // line, then "A", "dump mode:2", "dump is finish:true" and "B", each on its own line.
        // logInfo gets no trailing newline.
        StringBuilder builder = new StringBuilder();
        builder.append("OOM分析报告：\n");
        builder.append(logStart);
        builder.append("\n");
        builder.append("dump mode:" + currentDumpMode + "\n");
        builder.append("dump is finish:" + isFinish + "\n");
        builder.append(logInfo);
        Intent i = new Intent();
        i.putExtra("dumpAnalysis", builder.toString());
        enqueueWork(context, ProbReportService.class, REPORT_JOB_ID, i);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7d14e2f075ede65035e4ee301c0b349", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7d14e2f075ede65035e4ee301c0b349");
            return;
        }
        LogUtil.info("Probe", "ProbReportService onHandleWork：" + af.a(this));
        // This is null if the Intent was enqueued without the extra, and the value is passed on
        // unchecked to both reporters.
        String analysis = intent.getStringExtra("dumpAnalysis");
        LogUtil.info("Probe", "ProbReportService onHandleWork" + analysis);
        Sniffer.smell("android_memory_channel", "oom_module", "TYPE_OOM_ANALYSIS", "分析报告", analysis);
        SeedManager.getInstance().logger.log("80000002", "ACTION_OOM_ANALYSIS", "memory", analysis, null, (String[]) null);
    }
}
