/*
 * Runs heap-dump leak analysis as queued background work and reports the result. startAnalysis
 * puts a serializable ActivityLeakHeapDump into an Intent and enqueues it under JOB_ID.
 * onHandleWork later reads the dump back and runs HeapAnalyzer, using the dump's excluded
 * references, on the dump file and reference key. It then logs every result field and passes a
 * text summary to the leak reporter's callback.
 */
package com.meituan.banma.probe.ActivityLeak.LeakAnalyzer;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.meituan.android.paladin.Paladin;
import com.meituan.banma.probe.leaklink.analysis.monitor.LeakReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 分析是否发生内存泄露的服务
 */
public class ActivityLeakAnalyzerService extends JobIntentService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JobIntentService expects every enqueue for this service class to use the same job id.
     */
    public static final int JOB_ID = 1003;

    /**
     * Intent extra key written by startAnalysis and read back by onHandleWork.
     */
    public static final String HEAP_DUMP_KEY = "heap_dump";

    static {
        Paladin.record("ca72b87d6bcc2c7513165a22b647917b");
    }

    /**
     * 启动分析内存泄露的service
     *
     * @param heapDump heap文件包装类
     */
    public static void startAnalysis(Context context, @NonNull ActivityLeakHeapDump heapDump) {
        // Robust 补丁分发
        Object[] args = {context, heapDump};
        // If a Robust patch is loaded for this method, the call goes to the patch and the original
        // body is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "54302333b2cdf329264d75a84f33eec5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "54302333b2cdf329264d75a84f33eec5");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(HEAP_DUMP_KEY, heapDump);
        // The work runs later off the calling thread, so this returns at once.
        JobIntentService.enqueueWork(context, ActivityLeakAnalyzerService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        ActivityLeakHeapDump heapDump = (ActivityLeakHeapDump) intent.getSerializableExtra(HEAP_DUMP_KEY);
        // Without the extra there is nothing to analyze, so the job ends with no log and no
        // report.
        if(heapDump == null) return;

        HeapAnalyzer heapAnalyzer = new HeapAnalyzer(heapDump.excludedRefs);
        Log.e("Probe","start analysis");
        AnalysisResult analysisResult = heapAnalyzer.analyze(heapDump.heapDumpFile,heapDump.referenceKey);
        Log.e("Probe", heapDump.referenceName + heapDump.referenceKey + "\n"
                +analysisResult.leakTrace + "\n"
                + analysisResult.className+"\n"
                +analysisResult.analysisDurationMs+"\n"
                +analysisResult.failure+"\n"
                +analysisResult.retainedHeapSize+"\n"
                +analysisResult.leakFound+"\n"
                +analysisResult.excludedLeak);
        // Only the dump file's path is passed on, not the File itself.
        reportLeak(heapDump.heapDumpFile.getPath(), analysisResult, heapDump.referenceName);

    }

    private void reportLeak(String heapDumpPath, AnalysisResult analysisResult, String activityName) {
        // Robust 补丁分发
        Object[] args = {heapDumpPath, analysisResult, activityName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b02bf1d183cd73360bed8a544622056c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b02bf1d183cd73360bed8a544622056c");
            return;
        }

        StringBuilder leakLog = new StringBuilder();
        leakLog.append("Leak Activity:"+activityName+"\n");
        // leakTrace and failure are checked separately, so the summary can hold either one, both,
        // or just the activity line.
        if(analysisResult.leakTrace!=null){
            leakLog.append("analysis durationMs:"+analysisResult.analysisDurationMs+"\n");
            leakLog.append("leak trace:\n"+analysisResult.leakTrace);
        }
        if(analysisResult.failure!=null){
            leakLog.append("failure:"+analysisResult.failure);
        }
        // The callback on the reporter singleton receives the dump path, the assembled text and
        // the activity name.
        LeakReporter.getInstance().leakCallback.onLeakAnalyzed(heapDumpPath,leakLog.toString(),activityName);
    }

}
