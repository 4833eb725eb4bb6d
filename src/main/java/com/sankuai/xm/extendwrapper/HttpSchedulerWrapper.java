/*
 * Passes HTTP requests to the scheduler that ExtendManager supplies, behind a lazily created
 * singleton whose delegate is fetched once during getInstance. Each request method reads the
 * delegate through getTarget and forwards to it. When no delegate is set, the request is dropped
 * with a log entry. Exceptions from the delegate are logged and swallowed, so callers never see a
 * failure.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Scheduler;

public class HttpSchedulerWrapper extends IExtendWrapper<Scheduler> implements Scheduler {

    public static final String LOG_TAG = "HttpSchedulerWrapper";
    public static volatile HttpSchedulerWrapper sInstance = null;
    public static Scheduler sTarget = null;

    public static HttpSchedulerWrapper getInstance() {
        if (sInstance == null) {
            synchronized (HttpSchedulerWrapper.class) {
                if (sInstance == null) {
                    HttpSchedulerWrapper instance = new HttpSchedulerWrapper();
                    // setTarget runs before sInstance is assigned, so no thread can get the
                    // wrapper before the delegate lookup has been attempted.
                    instance.setTarget();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setTarget() {
        try {
            synchronized (this) {
                // A null result is logged but still stored, so every later request becomes a
                // logged no-op until setTarget is called again.
                sTarget = ExtendManager.getInstance().getHttpScheduler();
                if (sTarget == null) {
                    BaseLog.e("HttpSchedulerWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public Scheduler getTarget() {
        synchronized (this) {
            return sTarget;
        }
    }

    @Override
    public void executeRequest(Request req) {
        try {
            Scheduler target = getTarget();
            if (target == null) {
                BaseLog.e("HttpSchedulerWrapper::executeRequest sTarget null");
                return;
            }
            target.executeRequest(req);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void postRequest(Request req) {
        try {
            Scheduler target = getTarget();
            if (target == null) {
                BaseLog.e("HttpSchedulerWrapper::postRequest sTarget null");
                return;
            }
            target.postRequest(req);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void postRequest(Request req, int delayMillis) {
        try {
            Scheduler target = getTarget();
            if (target == null) {
                BaseLog.e("HttpSchedulerWrapper::postRequest sTarget null");
                return;
            }
            // The delay is stored on the caller's request object, which is then sent through the
            // one-argument postRequest, so req itself is changed.
            req.setDelay(delayMillis);
            target.postRequest(req);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
