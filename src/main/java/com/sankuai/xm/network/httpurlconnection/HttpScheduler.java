/*
 * A lazily built singleton wires the shared HTTP scheduler to error analysis and to remote Shark
 * configuration. init and setBackgroundMode start and stop HttpErrorAnalyse, so analysis runs only
 * while the app is in the foreground. configShark records the app id and subscribes this object to
 * config changes. It then reads the switch at once. onChanged hands any non-empty switch value to
 * ConfigChooseManager, and configSharkChange re-runs checkAndInitShark after the choice changes.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.xm.extend.IHornFileListener;
import com.sankuai.xm.extendwrapper.MatrixConfigWrapper;
import com.sankuai.xm.hornconfig.HornConst;
import com.sankuai.xm.network.analyse.HttpErrorAnalyse;
import com.sankuai.xm.network.net.config.ConfigChooseManager;

/**
 * The SDK's HTTP scheduler, one per process; the extension provider hands it out. HTTP errors are
 * analysed while the app is in the foreground. With Shark configured, the Shark switch follows the
 * remote config key "shark_switch_" + app id.
 */
public class HttpScheduler extends AbstractHttpScheduler implements IHornFileListener,
        ConfigChooseManager.SharkSwitchChangeListener {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    public static volatile HttpScheduler sInstance;

    public static HttpScheduler getInstance() {
        if (sInstance == null) {
            synchronized (HttpScheduler.class) {
                if (sInstance == null) {
                    sInstance = new HttpScheduler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void init(Context appContext) {
        // Once an HTTP client exists, a second init does nothing, so error analysis is not begun
        // twice.
        if (mHttpClient != null) {
            return;
        }
        super.init(appContext);
        HttpErrorAnalyse.getInstance().begin();
    }

    @Override
    public void configShark(boolean useShark, int appId, boolean isMock) {
        ConfigChooseManager.getInstance().setCurrentAppId(appId);
        super.configShark(useShark, appId, isMock);
        // Removing before adding keeps one registration even when configShark is called several
        // times.
        MatrixConfigWrapper.getInstance().unRegisterListener(this);
        MatrixConfigWrapper.getInstance().registerListener(this);
        // Applies whatever switch value is already cached, without waiting for the next remote
        // change.
        onChanged();
    }

    @Override
    public void onChanged() {
        String shark = MatrixConfigWrapper.getInstance().getConfigStringValue(HornConst.KEY_SHARK_SWITCH + mSharkAppId);
        // An absent or empty value leaves the current Shark choice as it is.
        if (!TextUtils.isEmpty(shark)) {
            ConfigChooseManager.getInstance().saveConfig(shark);
            // Passes this object as the listener, whose configSharkChange then re-runs
            // checkAndInitShark.
            ConfigChooseManager.getInstance().loadConfig(shark, this);
        }
    }

    @Override
    public void configSharkChange() {
        checkAndInitShark();
    }

    @Override
    public void setBackgroundMode(boolean isBackground) {
        super.setBackgroundMode(isBackground);
        if (isBackground) {
            HttpErrorAnalyse.getInstance().end();
        } else {
            HttpErrorAnalyse.getInstance().begin();
        }
    }
}
