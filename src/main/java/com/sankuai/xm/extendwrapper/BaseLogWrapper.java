/*
 * Presents one IBaseLog that forwards every call to the log of the registered IExtendProvider, so
 * code can log whether or not a provider exists yet. The forwarded-to log is cached in the static
 * sTarget: setTarget fills it from ExtendManager.getLog when the singleton is created and again
 * each time ExtendManager.setExtendProvider runs, and every logging method reads it through
 * getTarget. While no log is available, calls print a one-line notice to System.out instead, and
 * exceptions thrown by the target are caught and handed to BaseLog.e.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IBaseLog;
import com.sankuai.xm.log.BaseLog;

public class BaseLogWrapper extends IExtendWrapper<IBaseLog> implements IBaseLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a thread that skips the lock in getInstance sees the constructed instance.
     */
    public static volatile BaseLogWrapper sInstance;
    /**
     * Cached log target, null until a provider with a log is registered. In this class it is read
     * and written only inside synchronized(this), which orders access only while callers share the
     * instance from getInstance.
     */
    public static IBaseLog sTarget = null;
    public static final String LOG_TAG = "BaseLogWrapper";

    static {
        Paladin.record(-612126606733334521L);
    }

    /**
     * Returns the singleton, creating it on first call under a double-checked lock on the class;
     * as in every method here, PatchProxy takes the call first when it reports support.
     */
    public static BaseLogWrapper getInstance() {
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0b9607dd6c4be7b6c8d551bc3100b559", 6917529027641081856L)) {
            return (BaseLogWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0b9607dd6c4be7b6c8d551bc3100b559");
        }
        if (sInstance == null) {
            synchronized (BaseLogWrapper.class) {
                if (sInstance == null) {
                    BaseLogWrapper instance = new BaseLogWrapper();
                    // Reads the current provider's log on creation. If ExtendManager has no
                    // provider yet, sTarget stays null until setExtendProvider calls setTarget
                    // again. A failed lookup logs through getInstance on this thread, so the
                    // instance is published first, but under its own lock: other threads'
                    // getTarget waits until the lookup is done.
                    synchronized (instance) {
                        sInstance = instance;
                        instance.setTarget();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces sTarget with whatever ExtendManager.getLog returns now, under the instance lock, so
     * getTarget waits instead of reading during the lookup. A null result is stored too, clearing
     * any earlier target, and noted on System.out.
     */
    @Override
    public void setTarget() {
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7437e0261408d65d331e5f57e8d05b98", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7437e0261408d65d331e5f57e8d05b98");
            return;
        }
        try {
            synchronized (this) {
                sTarget = ExtendManager.getInstance().getLog();
                if (sTarget == null) {
                    System.out.println("BaseLogWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            // Exceptions from the lookup, such as one thrown by a provider's getLog, are not
            // rethrown but passed to BaseLog.e.
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Reads sTarget under the same lock setTarget holds, so it cannot return while a lookup is in
     * progress.
     */
    @Override
    public IBaseLog getTarget() {
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b91d6c9189a1029a97de139bb15daba", 6917529027641081856L)) {
            return (IBaseLog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b91d6c9189a1029a97de139bb15daba");
        }
        synchronized (this) {
            return sTarget;
        }
    }

    /**
     * Fetches the target once and calls it outside the lock, so a slow log does not hold up
     * setTarget; if setTarget runs meanwhile, this call still goes to the log it fetched. The
     * other methods below follow the same pattern.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void v(Object tag, String format, Object... args) {
        // The varargs array goes to PatchProxy as a single element, not spread out.
        Object[] objArr2 = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "0900d329996c5cc54a1d9d751da0cd05", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "0900d329996c5cc54a1d9d751da0cd05");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.v(tag, format, args);
            } else {
                // With no target the message itself is dropped; only this fixed notice reaches
                // System.out.
                System.out.println("BaseLogWrapper::v sTarget null");
            }
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by the target still reaches the caller.
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Same fetch-then-call pattern as v, forwarding to the target's d.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void d(Object tag, String format, Object... args) {
        Object[] objArr2 = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "bcf5b4eea0a6045af9cd56516eb38078", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "bcf5b4eea0a6045af9cd56516eb38078");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.d(tag, format, args);
            } else {
                System.out.println("BaseLogWrapper::d sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Same pattern, forwarding to the target's i.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void i(Object tag, String format, Object... args) {
        Object[] objArr2 = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "09d617a04cdabc444dab151614a4423a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "09d617a04cdabc444dab151614a4423a");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.i(tag, format, args);
            } else {
                System.out.println("BaseLogWrapper::i sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Same pattern, forwarding to the target's w.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void w(Object tag, String format, Object... args) {
        Object[] objArr2 = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "bf8efae2d2d72863f87d52017dc2df18", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "bf8efae2d2d72863f87d52017dc2df18");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.w(tag, format, args);
            } else {
                System.out.println("BaseLogWrapper::w sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Forwards the format form of e; all three e overloads print the same notice when there is no
     * target, so System.out does not tell them apart.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void e(Object tag, String format, Object... args) {
        Object[] objArr2 = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "6a981f28f03cb8776579d97507d48c82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "6a981f28f03cb8776579d97507d48c82");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.e(tag, format, args);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Forwards only the tag and Throwable to the target's two-argument e.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void e(Object tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d50c9cf743e70baa591dbb506167c04", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d50c9cf743e70baa591dbb506167c04");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.e(tag, throwable);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * Forwards the Throwable together with the format and arguments in one call to the target's
     * four-argument e.
     */
    @Override // com.sankuai.xm.extend.IBaseLog
    public void e(Object tag, Throwable throwable, String format, Object... args) {
        Object[] objArr2 = {tag, throwable, format, args};
        ChangeQuickRedirect changeQuickRedirect = BaseLogWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "f3e89c3b235550b475b7e2033ae62ee8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "f3e89c3b235550b475b7e2033ae62ee8");
            return;
        }
        try {
            IBaseLog target = getTarget();
            if (target != null) {
                target.e(tag, throwable, format, args);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
