package com.sankuai.xm;

import com.sankuai.xm.login.ConnectionClient;

/**
 * The IM core's process-wide facts; the app id is the one the connection was set up with.
 */
public class IMCore {
    public static volatile IMCore sInstance;

    public static IMCore getInstance() {
        if (sInstance == null) {
            synchronized (IMCore.class) {
                if (sInstance == null) {
                    sInstance = new IMCore();
                }
            }
        }
        return sInstance;
    }

    public short getAppId() {
        return ConnectionClient.getInstance().getAppid();
    }
}
