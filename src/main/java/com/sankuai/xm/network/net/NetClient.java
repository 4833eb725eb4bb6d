package com.sankuai.xm.network.net;

import android.content.Context;

import com.sankuai.xm.network.net.config.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP engine. Its interceptors see each request before it goes out, in the order they were
 * added, and each answer on its way back, in reverse order.
 */
public abstract class NetClient {
    public long mConnectTimeOut;
    public long mReadTimeOut;
    public volatile boolean mBackgroundMode;
    public final List<NetInterceptor> mInterceptors = new CopyOnWriteArrayList<>();

    public interface NetInterceptor {
        /** The request to send, or null to drop it. */
        NetRequest processRequest(NetRequest request);

        NetResponse processResponse(NetRequest request, NetResponse response);
    }

    public interface NetCallback {
        void onResponse(NetResponse response);

        void onFailure(NetRequest request, Throwable throwable);
    }

    public abstract void init(Context context, Config config);

    public abstract NetCall netCall(NetRequest request);

    public abstract void cancel();

    public long getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public long getReadTimeOut() {
        return mReadTimeOut;
    }

    public void addNetInterceptor(NetInterceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    public List<NetInterceptor> getInterceptor() {
        return mInterceptors;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        mBackgroundMode = backgroundMode;
    }

    public boolean isBackgroundMode() {
        return mBackgroundMode;
    }
}
