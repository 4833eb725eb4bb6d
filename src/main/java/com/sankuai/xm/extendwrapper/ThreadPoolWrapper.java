/*
 * Forwards scheduling requests (UI, IO, queue and pool threads, with delayed variants, task
 * removal and a pool-thread check) to a BaseScheduler taken from ExtendManager, through one lazily
 * created instance. getInstance builds that instance and calls setTarget, which stores the
 * scheduler in the static sTarget under the instance lock; each forwarding method reads it back
 * through getTarget under the same lock. Every method first asks PatchProxy whether to take over
 * and, if not, forwards the call. A null target or any Exception is logged and swallowed, so the
 * requested work is silently dropped, and isPoolThread answers false.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.threadpool.BaseScheduler;

/**
 * Implements BaseScheduler itself, so callers can hand the wrapper to any code that expects a
 * scheduler while the real scheduler stays replaceable behind it.
 */
public class ThreadPoolWrapper extends IExtendWrapper<BaseScheduler> implements BaseScheduler {
    public static final String LOG_TAG = "ThreadPoolWrapper";
    /**
     * Passed to PatchProxy.isSupport at the start of every method; when that check succeeds, the
     * method's result comes from PatchProxy.accessDispatch and the code below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread seeing a non-null value in getInstance's unlocked check also sees
     * the instance fully built, with setTarget already run.
     */
    public static volatile ThreadPoolWrapper sInstance;
    /**
     * Static, so it is shared by every instance; it is written only in setTarget and read only in
     * getTarget, both while holding the lock of the instance they run on.
     */
    public static BaseScheduler sTarget;

    static {
        Paladin.record(-937073257988816702L);
        // A non-null scheduler only arrives later, through setTarget.
        sTarget = null;
    }

    public static ThreadPoolWrapper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Passes null as the receiver and true as the static flag because getInstance is static;
        // the instance methods below pass this and false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "189698f5cc7fa6c3d1b2250262b1941c", 6917529027641081856L)) {
            return (ThreadPoolWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "189698f5cc7fa6c3d1b2250262b1941c");
        }
        // This unlocked check skips the class lock on every call once the instance exists.
        if (sInstance == null) {
            synchronized (ThreadPoolWrapper.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // each creating and publishing an instance.
                if (sInstance == null) {
                    ThreadPoolWrapper instance = new ThreadPoolWrapper();
                    // The target is fetched once, inside the class lock, before the instance is
                    // published. A null from ExtendManager is not retried here and stays
                    // until setTarget runs again.
                    instance.setTarget();
                    // Assigned only after setTarget returns, so no thread can obtain an instance
                    // whose target fetch has not yet run.
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override // com.sankuai.xm.extendwrapper.IExtendWrapper
    public void setTarget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "423a29ebb8022742cbe6f246e324f3f1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "423a29ebb8022742cbe6f246e324f3f1");
            return;
        }
        // An exception from ExtendManager.getInstance or getThreadPool is logged and swallowed;
        // the assignment is then skipped, so sTarget keeps whatever it held before.
        try {
            synchronized (this) {
                // Overwrites any earlier target, even with null, so a later setTarget call can
                // install a replacement scheduler or clear the current one.
                sTarget = ExtendManager.getInstance().getThreadPool();
                // A null result is logged but still stored; from then on every forwarding method
                // only logs and does nothing.
                if (sTarget == null) {
                    BaseLog.e("ThreadPoolWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.extendwrapper.IExtendWrapper
    public BaseScheduler getTarget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb5fed67c761eadb5ef91119d2ccc249", 6917529027641081856L)) {
            return (BaseScheduler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb5fed67c761eadb5ef91119d2ccc249");
        }
        // Locks the same monitor as setTarget, so the reader sees the latest assignment made
        // through this instance.
        synchronized (this) {
            return sTarget;
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "123f10b21e9ce538af1aa11063519c54", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "123f10b21e9ce538af1aa11063519c54");
            return;
        }
        try {
            // Read once into a local so that the null check and the call use the same reference,
            // even if setTarget swaps sTarget in between.
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::init sTarget null");
            } else {
                // The wrapper holds no scheduler state of its own, so initialization is wholly the
                // target's job.
                target.init();
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnUIThread(Runnable r) {
        Object[] objArr = {r};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1b26ce2f1d732fe989c2a9142bdb7d5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1b26ce2f1d732fe989c2a9142bdb7d5");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnUIThread sTarget null");
            } else {
                // The Runnable goes through unchecked; a null r is left for the target to handle.
                target.runOnUIThread(r);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnUIThread(Runnable r, long triggerTime) {
        // triggerTime is boxed only for the PatchProxy argument array; the target still receives
        // the primitive value.
        Object[] objArr = {r, new Long(triggerTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c76df487334ed1415deba66c681218e1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c76df487334ed1415deba66c681218e1");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                // Both runOnUIThread overloads log the same text, so the log alone does not show
                // which one ran.
                BaseLog.e("ThreadPoolWrapper::runOnUIThread sTarget null");
            } else {
                target.runOnUIThread(r, triggerTime);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnIOThread(Runnable r) {
        Object[] objArr = {r};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc338e241d4a6800ff5033bd5aa10207", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc338e241d4a6800ff5033bd5aa10207");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnIOThread sTarget null");
            } else {
                // When no target is set, r never runs and the caller gets no sign of it apart from
                // the log.
                target.runOnIOThread(r);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnIOThread(Runnable r, long triggerTime) {
        Object[] objArr = {r, new Long(triggerTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2723e4ddb27859c4909482ea63b743e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2723e4ddb27859c4909482ea63b743e");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnIOThread sTarget null");
            } else {
                target.runOnIOThread(r, triggerTime);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnQueueThread(int queueId, Runnable r) {
        // queueId is boxed for PatchProxy in the same way as triggerTime in the delayed variants.
        Object[] objArr = {new Integer(queueId), r};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f55472fa0e4e6015ba0cb0f615a4f2ed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f55472fa0e4e6015ba0cb0f615a4f2ed");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnQueueThread sTarget null");
            } else {
                // The wrapper does not validate queueId; any value, including a negative one, goes
                // straight to the target.
                target.runOnQueueThread(queueId, r);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnQueueThread(int queueId, Runnable r, long triggerTime) {
        Object[] objArr = {new Integer(queueId), r, new Long(triggerTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65d2fb73cdd5ac68410a85c68011026b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65d2fb73cdd5ac68410a85c68011026b");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnQueueThread sTarget null");
            } else {
                target.runOnQueueThread(queueId, r, triggerTime);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnPoolThread(int queueId, int tag, Runnable r) {
        Object[] objArr = {new Integer(queueId), new Integer(tag), r};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5f5f4187788141247204a83c632294d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5f5f4187788141247204a83c632294d");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnPoolThread sTarget null");
            } else {
                // The three arguments go to the target in the order they were received.
                target.runOnPoolThread(queueId, tag, r);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void runOnPoolThread(int returnId, int queueId, Runnable r, long triggerTime) {
        Object[] objArr = {new Integer(returnId), new Integer(queueId), r, new Long(triggerTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d24272e5308ae3b6cc65e96ee0e1c747", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d24272e5308ae3b6cc65e96ee0e1c747");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::runOnPoolThread sTarget null");
            } else {
                target.runOnPoolThread(returnId, queueId, r, triggerTime);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public void removeTaskOnPoolThread(int returnId) {
        Object[] objArr = {new Integer(returnId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6bea6fcfb5463a4b3f0c284a64dd58ba", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6bea6fcfb5463a4b3f0c284a64dd58ba");
            return;
        }
        try {
            BaseScheduler target = getTarget();
            if (target == null) {
                BaseLog.e("ThreadPoolWrapper::removeTaskOnPoolThread sTarget null");
            } else {
                // With no target, nothing is removed and the call only logs, matching the dropped
                // submissions above.
                target.removeTaskOnPoolThread(returnId);
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseScheduler
    public boolean isPoolThread(String name, int poolId) {
        Object[] objArr = {name, new Integer(poolId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5cfc208252bf0a7e7b1cdb02f388edf", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5cfc208252bf0a7e7b1cdb02f388edf")).booleanValue();
        }
        // This is the only method that returns a value, so false stands for three cases: not a
        // pool thread, no target, or an exception; for example, before setTarget obtains a
        // scheduler, isPoolThread("x", 1) returns false.
        try {
            BaseScheduler target = getTarget();
            if (target != null) {
                return target.isPoolThread(name, poolId);
            }
            BaseLog.e("ThreadPoolWrapper::isPoolThread sTarget null");
            return false;
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return false;
        }
    }
}
