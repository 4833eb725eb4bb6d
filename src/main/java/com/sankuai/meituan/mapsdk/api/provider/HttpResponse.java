package com.sankuai.meituan.mapsdk.api.provider;

import java.util.Map;

/**
 * The result of one of the engine's requests: exactly one of the two is called.
 */
public interface HttpResponse {
    void onResponse(int code, Map<String, Object> headers, byte[] body);

    void onFailure(Exception e);
}
