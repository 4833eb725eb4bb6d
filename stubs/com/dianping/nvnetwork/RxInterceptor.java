/*
 * Stand-in for the maker's network library (com.dianping.nvnetwork): a step that NVDefaultNetworkService
 * runs each request through; it may rewrite the request and map the answer.
 */
package com.dianping.nvnetwork;

import rx.Observable;

public interface RxInterceptor {

    Observable<Response> intercept(RxChain chain);

    interface RxChain {
        Request request();

        Observable<Response> proceed(Request request);
    }
}
