package com.sankuai.xm.network;

/**
 * Runs HTTP requests: executeRequest on the caller's thread, postRequest in the background.
 */
public interface Scheduler {
    void executeRequest(Request request);

    void postRequest(Request request);

    void postRequest(Request request, int type);
}
