package com.sankuai.xm.network.net;

import java.io.IOException;

/**
 * One request on a NetClient, run on the caller's thread (executeSync) or in the background
 * (execute).
 */
public interface NetCall {
    void execute(NetClient.NetCallback callback);

    NetResponse executeSync() throws IOException;

    NetRequest getRequest();

    void cancel();

    /**
     * Whether the call already retried by itself, so the scheduler should not.
     */
    boolean isRetryInternal();
}
