package com.meituan.android.offline.net;

import android.content.Context;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * The transport of the offline packages' requests: one okhttp client for the app.
 */
public final class OfflineCallFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OfflineCallFactory() {
    }

    public static RawCall.Factory create(Context context) {
        return OkHttp3CallFactory.create(CLIENT);
    }
}
