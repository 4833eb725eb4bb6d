package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.YodaResponseListener;

/** The verification the app started last, so that a step that hands the check on can reach its caller. */
public final class LaunchConfig {
    private static final LaunchConfig INSTANCE = new LaunchConfig();

    private LaunchInfo launchInfo;

    private LaunchConfig() {
    }

    public static LaunchConfig getInstance() {
        return INSTANCE;
    }

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    public void setLaunchInfo(LaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
    }

    /** One call of the library's entry: the caller's listener. */
    public static final class LaunchInfo {
        public final YodaResponseListener listener;

        public LaunchInfo(YodaResponseListener listener) {
            this.listener = listener;
        }
    }
}
