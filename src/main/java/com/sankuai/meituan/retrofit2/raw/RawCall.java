package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * One exchange with the server, done by a transport.
 */
public interface RawCall {

    RawResponse execute() throws IOException;

    void cancel();

    /** Makes the transport's call for a request. */
    interface Factory {
        RawCall get(Request request);
    }
}
