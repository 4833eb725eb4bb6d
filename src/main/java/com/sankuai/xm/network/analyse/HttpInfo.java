/*
 * Holds what is known of one HTTP attempt: the exception's name and message, the local IP, the
 * network type and the moment of creation, each kept in a plain field with getters and setters.
 */
package com.sankuai.xm.network.analyse;

/**
 * What is known of one HTTP attempt for error analysis; ts is when it was made.
 */
public class HttpInfo {
    public String mExceptionName;
    public String mExceptionMessage;
    public String mLocalIp;
    public int mNetType;
    public long mTs;

    /**
     * The time is stamped from the wall clock in epoch milliseconds and has no setter, so it stays
     * the moment this object was built.
     */
    public HttpInfo() {
        mTs = System.currentTimeMillis();
    }

    public String getExceptionName() {
        return mExceptionName;
    }

    public void setExceptionName(String exceptionName) {
        mExceptionName = exceptionName;
    }

    public String getExceptionMessage() {
        return mExceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        mExceptionMessage = exceptionMessage;
    }

    public String getLocalIp() {
        return mLocalIp;
    }

    public void setLocalIp(String localIp) {
        mLocalIp = localIp;
    }

    public int getNetType() {
        return mNetType;
    }

    public void setNetType(int netType) {
        mNetType = netType;
    }

    public long getTs() {
        return mTs;
    }
}
