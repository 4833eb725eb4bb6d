package com.sankuai.meituan.mapsdk.api.provider;

import android.net.Uri;

import java.util.Map;

/**
 * Makes the map engine's HTTP requests (tiles, styles); an app may hand in its own.
 */
public interface HttpUtilProvider {
    void get(Uri uri, Map<String, Object> headers, Map<String, Object> params, HttpResponse response);

    void post(Uri uri, Map<String, Object> headers, Map<String, Object> params, HttpResponse response);

    void cancel(HttpResponse response);
}
