/*
 * Exposes configuration lookups and file-listener registration through the IMatrixConfig instance
 * that ExtendManager supplies, wrapped in a lazily created singleton. getInstance resolves the
 * delegate once through setTarget. Every call then fetches it through getTarget, forwards to it
 * when it is present, and logs rather than throws when it is absent or fails.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IHornFileListener;
import com.sankuai.xm.extend.IMatrixConfig;
import com.sankuai.xm.log.BaseLog;

public class MatrixConfigWrapper extends IExtendWrapper<IMatrixConfig> implements IMatrixConfig {

    public static final String LOG_TAG = "MatrixConfigWrapper";
    public static volatile MatrixConfigWrapper sInstance = null;
    public static IMatrixConfig sTarget = null;

    public static MatrixConfigWrapper getInstance() {
        if (sInstance == null) {
            // The class lock guards creation only; after sInstance is published, the volatile read
            // on the outer check returns it without locking.
            synchronized (MatrixConfigWrapper.class) {
                if (sInstance == null) {
                    MatrixConfigWrapper instance = new MatrixConfigWrapper();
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
                sTarget = ExtendManager.getInstance().getMatrixConfig();
                if (sTarget == null) {
                    BaseLog.e("MatrixConfigWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public IMatrixConfig getTarget() {
        synchronized (this) {
            return sTarget;
        }
    }

    @Override
    public String getConfigStringValue(String key) {
        try {
            IMatrixConfig target = getTarget();
            if (target == null) {
                BaseLog.e("MatrixConfigWrapper::logEvent sTarget null");
                // An empty string comes back both here and from the final return after an
                // exception, so callers cannot tell a missing delegate from a failed lookup.
                return "";
            }
            return target.getConfigStringValue(key);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
        return "";
    }

    @Override
    public void registerListener(IHornFileListener listener) {
        try {
            IMatrixConfig target = getTarget();
            if (target == null) {
                BaseLog.e("MatrixConfigWrapper::logEvent sTarget null");
                return;
            }
            // If no delegate is set, the listener is only logged and dropped. It is not kept for a
            // later setTarget, so it must be registered again once a delegate exists.
            target.registerListener(listener);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void unRegisterListener(IHornFileListener listener) {
        try {
            IMatrixConfig target = getTarget();
            if (target == null) {
                BaseLog.e("MatrixConfigWrapper::logEvent sTarget null");
                return;
            }
            target.unRegisterListener(listener);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
