/*
 * Keeps one process-wide NetLinkQueue for the speed-test links, created lazily on the first
 * getInstance call with double-checked locking on the volatile field.
 */
package com.sankuai.xm.login.net;

/**
 * The links of the LVS speed test.
 */
public class IPSpeedSocketQueue extends NetLinkQueue {
    public static volatile IPSpeedSocketQueue sInstance;

    public static IPSpeedSocketQueue getInstance() {
        if (sInstance == null) {
            synchronized (IPSpeedSocketQueue.class) {
                if (sInstance == null) {
                    sInstance = new IPSpeedSocketQueue();
                }
            }
        }
        return sInstance;
    }
}
