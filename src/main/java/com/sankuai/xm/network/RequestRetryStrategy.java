package com.sankuai.xm.network;

/**
 * How often a failed request is tried again, and after how long: the n-th retry waits n times the
 * interval.
 */
public class RequestRetryStrategy {
    public static final int DEFAULT_RETRIES = 2;
    public static final long DEFAULT_INTERVAL = 1000;

    private final int mRetries;
    private final long mInterval;
    private int mCurrentRetryCount;

    public RequestRetryStrategy() {
        this(DEFAULT_RETRIES, DEFAULT_INTERVAL);
    }

    public RequestRetryStrategy(int retries, long interval) {
        mRetries = retries;
        mInterval = interval;
    }

    /**
     * Takes one retry and says whether there was one left.
     */
    public synchronized boolean retry() {
        if (mCurrentRetryCount >= mRetries) {
            return false;
        }
        mCurrentRetryCount++;
        return true;
    }

    public int getRetries() {
        return mRetries;
    }

    public synchronized void setCurrentRetryCount(int count) {
        mCurrentRetryCount = count;
    }

    public synchronized long getCurrentRetryIntervalTime() {
        return mInterval * Math.max(1, mCurrentRetryCount);
    }
}
