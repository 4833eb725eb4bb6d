/*
 * Wraps a single OkHttpClient built from a Config, whose timeouts become the defaults for calls
 * whose request has none. netCall creates an OkHttpNetCall bound to this client. Each call
 * registers itself in the mCalls set while it runs, so cancel can stop every call in flight.
 */
package com.sankuai.xm.network.net.okhttp;

import android.content.Context;

import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.config.Config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The plain HTTP client (type 1) over OkHttp. It does not retry by itself: the scheduler decides
 * about retries.
 */
public class OkHttpNetClient extends NetClient {
    public OkHttpClient mClient;
    /**
     * A concurrent set, because calls add and remove themselves from IO threads while cancel
     * iterates.
     */
    public final Set<OkHttpNetCall> mCalls = ConcurrentHashMap.newKeySet();

    @Override
    public void init(Context context, Config config) {
        mConnectTimeOut = config.mConnTimeOut;
        mReadTimeOut = config.mReadTimeOut;
        // With connection retry turned off, OkHttp makes one attempt per call, and any second
        // attempt is the scheduler's choice.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(mConnectTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    @Override
    public NetCall netCall(NetRequest request) {
        // Returns null until init has built the OkHttp client.
        return mClient == null ? null : new OkHttpNetCall(this, request);
    }

    @Override
    public void cancel() {
        // Reaches only calls that are inside executeSync. A call that has not started yet is not
        // in the set.
        for (OkHttpNetCall call : mCalls) {
            call.cancel();
        }
    }
}
