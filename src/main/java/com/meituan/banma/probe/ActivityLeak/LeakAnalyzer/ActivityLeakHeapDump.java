/*
 * A serializable value object holding everything one leak analysis needs: the heap dump file, the
 * key handed to the analyzer, the watched object's name and the references to ignore. It is
 * serializable so it can travel to the analysis service as an Intent extra.
 */
package com.meituan.banma.probe.ActivityLeak.LeakAnalyzer;

import com.meituan.android.paladin.Paladin;
import com.meituan.banma.probe.leaklink.ExcludedRefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;

public class ActivityLeakHeapDump implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File    heapDumpFile;
    public String  referenceKey;
    public String  referenceName;
    public ExcludedRefs excludedRefs;

    static {
        Paladin.record("149251a60da204cd87fc8b19abc8721b");
    }

    /**
     * Stores each argument as given, with no checks, unless a loaded Robust patch takes over the
     * call.
     */
    public ActivityLeakHeapDump(File heapDumpFile, String referenceKey, String referenceName,ExcludedRefs excludedRefs) {
        // Robust 补丁分发
        Object[] args = {heapDumpFile, referenceKey, referenceName, excludedRefs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "68df59b7c188c137c4e21063f16732c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "68df59b7c188c137c4e21063f16732c8");
            return;
        }
        this.heapDumpFile = heapDumpFile;
        this.referenceKey = referenceKey;
        this.referenceName = referenceName;
        this.excludedRefs = excludedRefs;
    }
}
