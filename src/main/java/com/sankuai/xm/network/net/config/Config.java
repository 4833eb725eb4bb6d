package com.sankuai.xm.network.net.config;

/**
 * Settings of a NetClient: default timeouts in milliseconds (used when a request has none), and
 * for Shark its business id, statistics and mock switches.
 */
public class Config {
    public static final long DEFAULT_CONN_TIME_OUT = 15000;
    public static final long DEFAULT_READ_TIME_OUT = 30000;

    public long mConnTimeOut = DEFAULT_CONN_TIME_OUT;
    public long mReadTimeOut = DEFAULT_READ_TIME_OUT;
    public boolean mDisableStatistics;
    public boolean mIsMock;
    public int mSharkAppId;

    public static class Builder {
        private final Config mConfig = new Config();

        public Builder sharkAppId(int appId) {
            mConfig.mSharkAppId = appId;
            return this;
        }

        public Builder isMock(boolean mock) {
            mConfig.mIsMock = mock;
            return this;
        }

        public Config builder() {
            return mConfig;
        }
    }
}
