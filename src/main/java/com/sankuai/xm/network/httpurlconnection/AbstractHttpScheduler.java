/*
 * Schedules HTTP requests and runs each one either on the caller's thread or on an IO thread
 * through HttpRunnable. Every submitted request is first registered in a static map of request
 * flags, and a request with a merge key may be folded into an already registered mergeable request
 * instead of running. HttpRunnable checks the network, the cancel flag and a per-scheduler rate
 * limit, then sends a NetRequest through the shark client when one exists and the URL is eligible,
 * or otherwise through the plain HTTP client, and hands the result or error to the Request. init
 * must be called first so that the HTTP client and context exist. configShark and
 * checkAndInitShark create or drop the shark client on a queue thread, and biz interceptors
 * registered at any time reach both clients.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.sankuai.xm.base.util.net.HttpTimeSelector;
import com.sankuai.xm.base.util.net.NetMonitor;
import com.sankuai.xm.monitor.cat.CATConst;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.AbstractScheduler;
import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Response;
import com.sankuai.xm.network.SDKNetClientFactory;
import com.sankuai.xm.network.analyse.HttpErrorAnalyse;
import com.sankuai.xm.network.analyse.HttpInfo;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetClientFactory;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;
import com.sankuai.xm.network.net.config.Config;
import com.sankuai.xm.network.net.config.ConfigChooseManager;
import com.sankuai.xm.network.net.shark.SharkCall;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Subclasses share the static request registry and lock, while clients, shark settings,
 * interceptors and the rate limiter belong to each instance.
 */
public abstract class AbstractHttpScheduler extends AbstractScheduler {//所有http请求对外统一接口

    /**
     * Registry of requests between submission and completion; entries are added in execute and
     * removed on completion, cancellation, missing network or a null response. cancel and
     * isRequestCancel look only here, so a request absent from the map counts as not cancelled.
     */
    public static ConcurrentHashMap<Request, RequestItemInfo> mRequestsList = new ConcurrentHashMap<Request, RequestItemInfo>();
    /**
     * Makes containsKey-then-get sequences and the merge decision in execute atomic; the
     * concurrent map alone does not make these compound steps atomic.
     */
    public static final Object mRequestListLock = new Object();

    /**
     * Flags for one registered request: mCancel is set by cancel() and read once per attempt after
     * onPreExecute; mMerge is true only while a merge-group leader still accepts followers.
     */
    private class RequestItemInfo {
        public volatile boolean mCancel = false;
        public volatile boolean mMerge = false;

        public void setCancel(boolean cancel) {
            mCancel = cancel;
        }

        public boolean getCancel() {
            return mCancel;
        }

        public void setMerge(boolean merge) {
            mMerge = merge;
        }

        public boolean getMerge() {
            return mMerge;
        }
    }

    /**
     * Fixed-window limiter: at most 20 starts are counted in a window of 1000 ms, measured from
     * the last reset.
     */
    private class RequestSpeedLimit{
        public static final int MAX_REQUEST_COUNT = 20;
        public static final long LIMIT_TIME = 1000;

        public AtomicInteger mRequestingCount = new AtomicInteger(0);
        public AtomicLong mLastRequestTime = new AtomicLong(0);

        public RequestSpeedLimit() {
            reset();
        }

        public long getLastRequestTime(){
            return mLastRequestTime.get();
        }

        public int getRequestingCount(){
            return mRequestingCount.get();
        }

        public int addRequestingCount(){
            return mRequestingCount.incrementAndGet();
        }

        /**
         * Opens a new window by zeroing the count and stamping the current time as the window
         * start.
         */
        public void reset(){
            mRequestingCount.getAndSet(0);
            mLastRequestTime.getAndSet(System.currentTimeMillis());
        }
    }

    /**
     * Performs one attempt of a request; rate-limit deferrals and retries reschedule this same
     * instance, so mHttpTimeSelector and mHttpInfo carry over between attempts.
     */
    private class HttpRunnable implements Runnable {
        public Request mRequest;
        public HttpTimeSelector mHttpTimeSelector;
        public HttpInfo mHttpInfo;
        public long mDelay;
        public boolean mAsynchronous;

        public HttpRunnable(Request request) {
            mRequest = request;
            mHttpTimeSelector = new HttpTimeSelector();
            mHttpInfo = new HttpInfo();
            mDelay = 0;
            mAsynchronous = true;
        }

        public void run() {
            // The network check is skipped when no context was set by init. Without a network, the
            // request is removed and fails with -1002, and no diagnostics are recorded because the
            // try block is never entered.
            if (getContext() != null) {
                if (!NetMonitor.hasNetwork(getContext())) {
                    NetLogUtil.i("AbstractHttpScheduler::executeRequest not network url=%s", mRequest.getUrl());
                    synchronized (mRequestListLock) {
                        mRequestsList.remove(mRequest);
                    }
                    Request.Error error = new Request.Error(-1002, "request not network, url = " + mRequest.getUrl());
                    mRequest.parseError(error);
                    return;
                }
            }
            int code = 0;
            String errMsg = null;
            int tunnel = -1;
            try {
                // Clearing the merge flag before sending makes later requests with the same key
                // start a new group instead of joining one that is already in flight.
                if (mRequest.isMergeRequest()) {
                    cancelListRequestMerge(mRequest);
                }
                // onPreExecute runs before the cancel check, so it is also called for a request
                // that was cancelled while queued.
                mRequest.onPreExecute();
                synchronized (mRequestListLock) {
                    if (isRequestCancel(mRequest)) {
                        NetLogUtil.i("AbstractHttpScheduler::executeRequest request cancel url=%s", mRequest
                                .getUrl());
                        mRequestsList.remove(mRequest);
                        return;
                    }
                }
                // Example: the window starts at t=0 and the 21st request before t=1000 pushes the
                // count past 20, so it is deferred. A request at t=1200 sees an interval above
                // 1000, resets the window and counts as 1. A negative interval, caused by the
                // clock moving back, also resets.
                long intervalMS = System.currentTimeMillis() - mRequestSpeedLimit.getLastRequestTime();
                if (intervalMS > RequestSpeedLimit.LIMIT_TIME || intervalMS < 0) {
                    mRequestSpeedLimit.reset();
                }
                if (mRequestSpeedLimit.addRequestingCount() > RequestSpeedLimit.MAX_REQUEST_COUNT) {
                    NetLogUtil.i("AbstractHttpScheduler::executeRequest request over speed request info: %s" +
                                    " requestingCount:%d curTime:%d lastTime:%d",
                            mRequest.toString(), mRequestSpeedLimit.getRequestingCount(), System.currentTimeMillis(), mRequestSpeedLimit.getLastRequestTime());

                    // Async attempts are reposted with a 1000 ms delay. Sync attempts block the
                    // caller's thread, then re-enter run, which repeats the network and cancel
                    // checks and counts the attempt again.
                    if (isAsynchronous()) {
                        NetLogUtil.i("AbstractHttpScheduler::executeRequest isAsynchronous true");
                        ThreadPoolScheduler.getInstance().runOnIOThread(this, RequestSpeedLimit.LIMIT_TIME);
                    } else {
                        Thread.sleep(RequestSpeedLimit.LIMIT_TIME);
                        run();
                    }
                    return;
                }

                NetLogUtil.d("AbstractHttpScheduler::executeRequest request info: %s", mRequest.toString());
                NetRequest netRequest = new NetRequest();
                // A timeout of 0 on the Request means the values supplied by HttpTimeSelector are
                // used instead.
                netRequest.setConnectTime(mRequest.getConnectTimeOut() == 0 ? mHttpTimeSelector.getConnectTime() : mRequest.getConnectTimeOut());
                netRequest.setReadTime(mRequest.getReadTimeOut() == 0 ? mHttpTimeSelector.getReadTime() : mRequest.getReadTimeOut());
                netRequest.setUrl(mRequest.getUrl());
                netRequest.setHeaders(mRequest.getHeaders());
                netRequest.setMethod(mRequest.getMethod());
                netRequest.setIsSharkDisable(mRequest.isSharkDisable());
                if (mRequest.getBody() != null) {
                    netRequest.setBody(mRequest.getBody());
                }
                // Computed before sending so that error reports carry a tunnel even when no
                // response exists; a non-success response overrides it with its own tunnel.
                tunnel = getDefaultTunnel(netRequest);
                NetCall netCall = netCall(netRequest);
                NetResponse response = netCall.executeSync();
                // After a retry inside the call, the strategy's current count is set to its
                // getRetries() value, the same step taken for non-shark errors below.
                if (netCall.isRetryInternal()) {
                    mRequest.getRequestRetryStrategy().setCurrentRetryCount(mRequest.getRequestRetryStrategy().getRetries());
                }
                if (response == null) {
                    code = -598; // request服务端返回response为null
                    synchronized (mRequestListLock) {
                        mRequestsList.remove(mRequest);
                    }
                    // Only 200, 201 and 204 count as success; any other status, including other
                    // 2xx codes, follows the error branch.
                    errMsg = "http code " + code;
                } else if (response.getStatusCode() == HttpURLConnection.HTTP_OK
                        || response.getStatusCode() == HttpURLConnection.HTTP_CREATED
                        || response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                    Response response1 =
                            new Response(response.getStatusCode(), response.getData(), response.getHeaders(), response.getTunnel());
                    mRequest.parseResponse(response1);
                } else {
                    code = response.getStatusCode();
                    errMsg = response.getErrorMsg();
                    tunnel = response.getTunnel();
                    // Shark errors are rescheduled after the strategy's interval only when retry()
                    // returns true and the code is negative. Non-negative codes, such as HTTP
                    // statuses, are reported at once. For other call types, the count is set to
                    // the retry limit.
                    if (netCall instanceof SharkCall) {
                        if (!mRequest.getRequestRetryStrategy().retry() || code >= 0) {
                            // 已经重试了
                        } else {
                            NetLogUtil.e("AbstractHttpScheduler::executeRequest => url = " + mRequest.getUrl() + ", error code=" + code + ", error =  " + errMsg);
                            long nextRetryIntervalTime = mRequest.getRequestRetryStrategy().getCurrentRetryIntervalTime();
                            ThreadPoolScheduler.getInstance().runOnIOThread(this, nextRetryIntervalTime);
                            return;
                        }
                    } else {
                        mRequest.getRequestRetryStrategy().setCurrentRetryCount(mRequest.getRequestRetryStrategy().getRetries());
                    }
                }

                if (mRequest.getCallback() == null) {
                    synchronized (mRequestListLock) {
                        mRequestsList.remove(mRequest);
                    }
                }
            } catch (Exception e) {
                errMsg = "HttpRequestException, e = " + e.toString();
                code = CATConst.dealException(e);
                if (mRequest.getRequestRetryStrategy().retry()) {
                    NetLogUtil.e("AbstractHttpScheduler::executeRequest => url = " + mRequest.getUrl() + ", error =  " + errMsg);
                    long nextRetryIntervalTime = mRequest.getRequestRetryStrategy().getCurrentRetryIntervalTime();
                    ThreadPoolScheduler.getInstance().runOnIOThread(this, nextRetryIntervalTime);
                    return;
                }
                mHttpInfo.setExceptionName(e.getClass().getName());
                mHttpInfo.setExceptionMessage(e.getMessage());
            } finally {
                mHttpInfo.setLocalIp(NetMonitor.getLocalIP());
                mHttpInfo.setNetType(NetMonitor.getNetType());
                HttpErrorAnalyse.getInstance().record(mHttpInfo);
            }

            synchronized (mRequestListLock) {
                mRequestsList.remove(mRequest);
            }

            // code stays 0 after success or cancellation, so parseError is called only for real
            // failures, after the request has been removed from the registry.
            if (code != 0) {
                NetLogUtil.e("AbstractHttpScheduler::executeRequest => url = " + mRequest.getUrl() + ", M-TraceId = " + mRequest.getMTraceId() + ", errorCode=" + code + ", error =  " + errMsg);
                mRequest.parseError(code, errMsg, code, tunnel);
            }
        }

        private long getDelay() {
            return mDelay;
        }

        private void setDelay(long delay) {
            mDelay = delay;
        }

        private boolean isAsynchronous() {
            return mAsynchronous;
        }

        private void setAsynchronous(boolean asynchronous) {
            mAsynchronous = asynchronous;

        }
    }

    /**
     * mNetClient is the shark client and may be replaced or nulled by the queue thread at any
     * time, so readers copy it into a local variable before checking and using it.
     */
    public Context mContext = null;
    public boolean mUseShark;
    public boolean mIsMock;
    public int mSharkAppId;//shark业务id
    public NetClient mHttpClient;
    public NetClient mNetClient;
    public NetClientFactory mFactory;
    /**
     * One limiter per scheduler instance, although the request registry is static and shared.
     */
    public RequestSpeedLimit mRequestSpeedLimit = new RequestSpeedLimit();
    /**
     * A concurrent set, because registration and the iteration in initSharkClient can happen on
     * different threads.
     */
    public Set<BizInterceptor> mBizInterceptors = Collections.newSetFromMap(new ConcurrentHashMap<BizInterceptor, Boolean>());

    public void init(Context appContext) {
        NetLogUtil.i("AbstractHttpScheduler::init");
        mContext = appContext;

        initHttpClient(appContext);
    }

    /**
     * The factory is created lazily unless one was already assigned. TrafficInterceptor is added
     * first, ahead of any biz interceptor registered later.
     */
    private void initHttpClient(Context appContext) {
        if (mFactory == null) {
            mFactory = new SDKNetClientFactory();
        }
        mHttpClient = mFactory.createNetClient(1);

        Config.Builder builder = new Config.Builder();
        mHttpClient.init(appContext, builder.builder());
        mHttpClient.addNetInterceptor(new TrafficInterceptor());
    }

    /**
     * 注册细化维度的拦截器 可以多个
     */
    public void registerBizInterceptor(BizInterceptor interceptor) {
        // A null interceptor is ignored. Otherwise it is added to the clients that already exist
        // and remembered, so that a shark client created later also receives it.
        NetLogUtil.i("AbstractHttpScheduler::registerBizInterceptor," + interceptor);
        if (interceptor == null) return;
        if (mHttpClient != null) {
            mHttpClient.addNetInterceptor(interceptor);
        }

        NetClient netClient = mNetClient;
        if (netClient != null) {
            netClient.addNetInterceptor(interceptor);
        }

        mBizInterceptors.add(interceptor);
    }

    /**
     * Returns a snapshot copy, so changing the result never alters the registered set.
     */
    public Set<BizInterceptor> getBizInterceptors() {
        Set<BizInterceptor> set = new HashSet<>();
        set.addAll(mBizInterceptors);
        return set;
    }

    public void configShark(boolean useShark, int appId, boolean isMock) {
        NetLogUtil.i("AbstractHttpScheduler::configShark useShark=" + useShark + " " + appId + " NVGlobal is init " + NVGlobal.isInit() + " isMock " + isMock);

        ConfigChooseManager.getInstance().setUseShark(useShark);
        mSharkAppId = appId;
        mUseShark = useShark;
        mIsMock = isMock;
        checkAndInitShark();
    }

    public boolean isConfigInvoked() {
        // Any positive app id counts as configured, so a call to configShark with an app id of 0
        // or below still reads as not invoked.
        return mSharkAppId > 0;
    }

    /**
     * On queue thread 32, the local config is reloaded first. A shark client is created only when
     * init has set a context, shark use is on, NVGlobal is initialised and the config chooses
     * shark. Otherwise mNetClient is cleared, so netCall falls back to the HTTP client. An
     * existing client is kept rather than rebuilt.
     */
    public void checkAndInitShark() {
        ThreadPoolScheduler.getInstance().runOnQueueThread(32, new Runnable() {
            @Override
            public void run() {
                NetLogUtil.i("AbstractHttpScheduler::checkAndInitShark");
                ConfigChooseManager.getInstance().loadFromLocal();
                if (mContext != null && mUseShark && NVGlobal.isInit() && ConfigChooseManager.getInstance().isShark()) {// 如果开启了shark化
                    if (mNetClient == null) {
                        initSharkClient();
                    }
                } else {
                    mNetClient = null;
                }
            }
        });
    }

    /**
     * Builds a new shark client with the configured app id and mock flag. Every remembered biz
     * interceptor is re-added because registerBizInterceptor only reached the clients that existed
     * at the time.
     */
    private void initSharkClient() {
        if (mFactory == null) {
            mFactory = new SDKNetClientFactory();
        }
        mNetClient = mFactory.createNetClient(2);

        Config.Builder builder = new Config.Builder();
        mNetClient.init(mContext, builder.sharkAppId(mSharkAppId).isMock(mIsMock).builder());
        mNetClient.addNetInterceptor(new TrafficInterceptor());
        if (!mBizInterceptors.isEmpty()) {
            for (BizInterceptor interceptor : mBizInterceptors) {
                mNetClient.addNetInterceptor(interceptor);
            }
        }
    }

    /**
     * If no shark client exists when this task runs, the mode is neither applied nor stored for a
     * client created later.
     */
    public void setBackgroundMode(final boolean isBackground) {
        ThreadPoolScheduler.getInstance().runOnQueueThread(32, new Runnable() {
            @Override
            public void run() {
                NetLogUtil.i("AbstractHttpScheduler::setBackgroundMode " + isBackground);
                if (mNetClient != null) {
                    mNetClient.setBackgroundMode(isBackground);
                }
            }
        });

    }

    /**
     * Uses the shark client only when it exists, the request has not disabled shark and the config
     * accepts the URL; a null call from it falls back to the HTTP client. Returns null when
     * neither client exists.
     */
    private NetCall netCall(NetRequest request) {
        // 如果shark网络策略实例不为空，直接尝试抢网
        NetClient netClient = mNetClient;
        if (netClient != null && !request.isSharkDisable() && ConfigChooseManager.getInstance().isUseSharkClient(request.getUrl())) {
            NetCall call = netClient.netCall(request);
            if (call != null) {
                return call;
            }
        }

        if (mHttpClient != null) {
            return mHttpClient.netCall(request);
        }

        return null;
    }

    private int getDefaultTunnel(NetRequest request) {
        int tunnel = 0;
        // 如果shark网络策略实例不为空， dxp通道走dxp
        NetClient netClient = mNetClient;
        if (netClient != null && !request.isSharkDisable() && ConfigChooseManager.getInstance().isUseSharkClient(request.getUrl())) {
            if (netClient.isBackgroundMode()) {
                tunnel = 3;
            } else {
                tunnel = 2;
            }
        } else if (mHttpClient != null) {
            if (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("https://")) {
                tunnel = 8;
            } else if (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("http://")) {
                tunnel = 0;
            }
        } else {
            tunnel = -1;
        }

        return tunnel;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Runs on the caller's thread, blocking it for the whole request, including any rate-limit
     * sleep.
     */
    @Override
    public void executeRequest(Request request) {
        execute(request, false);
    }

    @Override
    public void postRequest(Request request) {
        postRequest(request, 0);
    }

    /**
     * Forces method 1 and the given priority, then runs asynchronously; post and the
     * single-argument overload end here.
     */
    @Override
    public void postRequest(Request request, int type) {
        request.setPriority(type);
        request.setMethod(1);
        execute(request, true);
    }

    public void post(HttpJsonRequest request, long delay) {
        request.setDelay(delay);
        postRequest(request);
    }

    /**
     * Forces method 0 and the given delay, then runs asynchronously. For merge requests, the delay
     * is replaced by mergeInterval in execute.
     */
    public void get(Request request, long delay) {
        request.setMethod(0);
        request.setDelay(delay);
        execute(request, true);
    }

    /**
     * Only sets the flag; it takes effect if HttpRunnable has not yet passed its cancel check.
     * Requests already sending, followers folded into a leader and unknown requests are not
     * stopped.
     */
    public void cancel(Request request) {
        if (request == null) return;
        synchronized (mRequestListLock) {
            if (mRequestsList.containsKey(request)) {
                mRequestsList.get(request).setCancel(true);
            }
        }
    }

    private boolean isRequestCancel(Request request) {
        if (request == null) return true;
        synchronized (mRequestListLock) {
            if (mRequestsList.containsKey(request)) {
                return mRequestsList.get(request).getCancel();
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first registered request with an equal merge key still flagged
     * as mergeable. An empty key never merges.
     */
    private Request getListMergeRequest(String mergeKey) {
        if (TextUtils.isEmpty(mergeKey)) return null;
        synchronized (mRequestListLock) {
            Iterator<Request> itor = mRequestsList.keySet().iterator();
            while (itor.hasNext()) {
                Request req = itor.next();
                RequestItemInfo requestItemInfo = mRequestsList.get(req);
                if (TextUtils.equals(req.mergeKey(), mergeKey) && requestItemInfo.getMerge()) {
                    return req;
                }
            }
        }
        return null;
    }

    private void cancelListRequestMerge(Request request) {
        if (request == null) return;
        synchronized (mRequestListLock) {
            if (mRequestsList.containsKey(request)) {
                mRequestsList.get(request).setMerge(false);
            }
        }
    }

    private boolean checkHttpValid(String url) {
        return !TextUtils.isEmpty(url) && ((url.startsWith("http://") || url.startsWith("https://")));
    }

    /**
     * Leader lookup and registration share one lock, so two concurrent requests with the same key
     * cannot both become leaders. Example: A registers as leader and waits mergeInterval; B
     * arrives before A starts, so A.merge(B) is called and B is never registered or run. C,
     * arriving after A has started, becomes a new leader. An invalid URL fails with -1001 without
     * being registered.
     */
    private void execute(Request request, boolean isAsynchronous) {
        if (checkHttpValid(request.getUrl())) {
            boolean executeRun = true;
            long delay = 0;
            synchronized (mRequestListLock) {
                if (request.isMergeRequest()) {
                    Request mergeRequest = getListMergeRequest(request.mergeKey());
                    if (mergeRequest == null) {
                        RequestItemInfo requestItemInfo = new RequestItemInfo();
                        requestItemInfo.setMerge(true);
                        mRequestsList.put(request, requestItemInfo);
                        delay = request.mergeInterval();
                        executeRun = true;
                    } else {
                        mergeRequest.merge(request);
                        executeRun = false;
                    }
                } else {
                    mRequestsList.put(request, new RequestItemInfo());
                    delay = request.getDelay();
                }
            }
            if (executeRun) {
                runRequest(request, isAsynchronous, delay);
            }
        } else {
            request.parseError(new Request.Error(-1001, "request url is invalid, url = " + request.getUrl()));
        }
    }

    private void runRequest(Request request, boolean isAsynchronous, long delay) {
        // The callback learns its URL before any attempt starts.
        final HttpCallback callback = request.getCallback();
        if (callback != null) {
            callback.setUrl(request.getUrl());
        }

        HttpRunnable httpRunnable = new HttpRunnable(request);
        httpRunnable.setDelay(delay);
        httpRunnable.setAsynchronous(isAsynchronous);
        if (httpRunnable.isAsynchronous()) {
            ThreadPoolScheduler.getInstance().runOnIOThread(httpRunnable, httpRunnable.getDelay());
        } else {
            httpRunnable.run();
        }
    }

    /**
     * Leaves requests unchanged and reports per-response traffic sizes to
     * TrafficStatisticsContext.
     */
    public class TrafficInterceptor implements NetClient.NetInterceptor {

        @Override
        public NetRequest processRequest(NetRequest request) {
            return request;
        }

        @Override
        public NetResponse processResponse(NetRequest request, NetResponse response) {
            // A missing request or response is logged and passed through without statistics.
            if (request == null || response == null) {
                NetLogUtil.i("TrafficInterceptor::processResponse request == null || response == null");
                return response;
            }
            TrafficStatisticsContext.TrafficStatistics statistics = TrafficStatisticsContext.TrafficStatistics.create();
            // 统计流量
            try {
                // Connect type is 102 when shark is disabled and 103 otherwise. The response body
                // size prefers the read count when it is positive, else the byte length of the
                // data. On a malformed URL, endTraffic is skipped but the response is still
                // returned.
                statistics
                        .setURL(new URL(request.getUrl()))
                        .setConnectType(request.isSharkDisable() ? 102 : 103)
                        .setReqHeadSize(calculateSize(request.getHeaders()))
                        .setReqBodySize(request.getBody() != null ? request.getBody().getBytes().length : 0)
                        .setResHeadSize(calculateSize(response.getHeaders()))
                        .setResponseBodyLength(response.getReadCount() > 0 ? response.getReadCount() : response.getData().getBytes().length)
                        .endTraffic();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return response;
        }

        /**
         * Sums the byte lengths of keys and values in the platform's default charset, without
         * separators; for example, {"Host":"a.com"} gives 4+5=9. A null map gives 0, and empty
         * keys or values add 0.
         */
        private long calculateSize(Map<String, String> headers) {
            if (headers == null) {
                return 0;
            }
            long headerSize = 0;
            for (Map.Entry entry : headers.entrySet()) {
                int keySize = !TextUtils.isEmpty((String) entry.getKey()) ? ((String) entry.getKey()).getBytes().length : 0;
                int valueSize = !TextUtils.isEmpty((String) entry.getValue()) ? ((String) entry.getValue()).getBytes().length : 0;
                headerSize += keySize + valueSize;
            }
            return headerSize;
        }
    }
}
