package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.network.net.NetClient;

/**
 * An interceptor that a business registers on the scheduler; it runs on every client.
 */
public interface BizInterceptor extends NetClient.NetInterceptor {
}
