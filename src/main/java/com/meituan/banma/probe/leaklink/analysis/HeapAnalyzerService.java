/*
 * Runs heap-dump leak analysis as a queued background job. enqueue packs the dump file and options
 * into an Intent, and onHandleWork unpacks them, runs HeapAnalyzer with the app's default excluded
 * references, reports the text result through LeakReporter, deletes the dump and calls
 * ProbeController.killProcess. An analysis counter kept in ProbeController caps the work: once it
 * reaches MAX_ANALYSIS_TIMES, the dump is deleted and the process killed without any analysis. The
 * isAnalyzing flag drops work that arrives while a run is still in progress.
 */
package com.meituan.banma.probe.leaklink.analysis;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.meituan.banma.probe.core.ProbeController;
import com.meituan.banma.probe.core.ProbeUtils;
import com.meituan.banma.probe.core.perflib.ProbeServiceHolder;
import com.meituan.banma.probe.leaklink.AndroidExcludedRefs;
import com.meituan.banma.probe.leaklink.ExcludedRefs;
import com.meituan.banma.probe.leaklink.HeapAnalyzer;
import com.meituan.banma.probe.leaklink.analysis.monitor.LeakReporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HeapAnalyzerService extends JobIntentService {

    public static final int JOB_ID = 1002;

    //输入参数
    public static final String EXTRA_HEAPDUMP_FILE = "heapdump_extra_file";
    //输入参数
    public static final String EXTRA_CAPACITY_PARAM = "heapdump_capacity_param";
    //输入参数
    public static final String EXTRA_ACTION_FILTER_KEY = "action_filter_key";
    //输入参数，一份泄露是否结束
    public static final String EXTRA_DUMP_FINISH = "dump_finish";
    //输入参数，一份泄露是哪种模式
    public static final String EXTRA_DUMP_MODE = "dump_mode";

    //内存分析3次将退出进程
    public static final int MAX_ANALYSIS_TIMES = 3;

    /**
     * Set at the start of onHandleWork so that later intents are ignored while it is true; it is
     * cleared on the missing-file path and after a finished run.
     */
    public boolean isAnalyzing = false;

    //启动分析服务
    public static void enqueue(
            Context context, File heapDumpFile, float capacityParam,
            String actionFilterKey, boolean finish, int dumpResult) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_HEAPDUMP_FILE, heapDumpFile);
        intent.putExtra(EXTRA_CAPACITY_PARAM, capacityParam);
        intent.putExtra(EXTRA_ACTION_FILTER_KEY, actionFilterKey);
        intent.putExtra(EXTRA_DUMP_FINISH, finish);
        intent.putExtra(EXTRA_DUMP_MODE, dumpResult);
        JobIntentService.enqueueWork(context, HeapAnalyzerService.class, JOB_ID, intent);
    }


    @Override
    public final void onHandleWork(@NonNull Intent intent) {
        //正在分析时忽略新的任务
        if (isAnalyzing) {
            return;
        } else {
            isAnalyzing = true;
        }
        ExcludedRefs.Builder excludedRefs = AndroidExcludedRefs.createAppDefaults();
        HeapAnalyzer heapAnalyzer = new HeapAnalyzer(excludedRefs.build());
        //输入要分析的文件
        File heapDumpFile = (File) intent.getSerializableExtra(EXTRA_HEAPDUMP_FILE);
        //内存分析次数，小于三次不重启进程
        if (ProbeController.getAnalysisTimes() == MAX_ANALYSIS_TIMES) {
            if (heapDumpFile != null) {
                heapDumpFile.delete();
            }
            ProbeController.killProcess();
            Log.e("Probe", "FileAnalysisTimes == " + MAX_ANALYSIS_TIMES + " do not analysis... and probe process will kill self.");
            return;
        }
        // A missing or absent file returns before the counter is increased, so it does not use up
        // one of the allowed runs.
        if (heapDumpFile == null || !heapDumpFile.exists()) {
            isAnalyzing = false;
            return;
        }
        ProbeController.increaseAnalysisTimes();
        // Defaults when an extra is absent: a threshold of 5.0, a finish flag of false, mode -1
        // and a null filter key.
        float leakCapacityThreshold = intent.getFloatExtra(EXTRA_CAPACITY_PARAM, 5.0F);
        boolean dumpFinish = intent.getBooleanExtra(EXTRA_DUMP_FINISH, false);
        int dumpMode = intent.getIntExtra(EXTRA_DUMP_MODE, -1);
        String actionFilterKey = intent.getStringExtra(EXTRA_ACTION_FILTER_KEY);
        String analysisStartLog = "analysis start: " + formatTime(System.currentTimeMillis(), "yyyy.MM.dd.hh.mm.ss");
        // Publishes this service instance through ProbeServiceHolder before the analysis starts.
        ProbeServiceHolder.getInstance().service = this;
        Log.e("Probe", "start Probe memory analysis");
        ArrayList detectedLeaksList = heapAnalyzer.analyze(heapDumpFile, leakCapacityThreshold, dumpFinish);
        // Clears the separate ProbeStatus flag, not this service's own isAnalyzing field.
        ProbeStatus.getInstance().isAnalyzing = false;
        String leakInfoResult;
        if (detectedLeaksList == null) {
            leakInfoResult = "results is null";
        } else {
            // The start time is prefixed to the result; "hh" is the 12-hour clock, so a start at
            // 14:05:09 shows as 02.05.09.
            leakInfoResult = analysisStartLog + "\n" + detectedLeaksList.toString();
        }
        reportResult(leakInfoResult, dumpFinish, actionFilterKey, dumpMode);
        // The dump is deleted only after the result has been handed to the reporter.
        heapDumpFile.delete();
        ProbeController.killProcess();
        isAnalyzing = false;
    }

    private void reportResult(String leakInfoResult, boolean dumpFinish, String actionFilterKey, int dumpMode) {
        // Passes the current process name with the result, the finish flag, the filter key and the
        // mode.
        LeakReporter.getInstance().reporter.report(leakInfoResult, ProbeUtils.getProcessName(), dumpFinish, actionFilterKey, dumpMode);
    }

    private static String formatTime(long time, String pattern) {
        Date date = new Date(time);
        return new SimpleDateFormat(pattern).format(date);
    }

}
