/*
 * Provides the HttpUtilProvider used for map rendering requests: it picks a release host at
 * construction, builds one Retrofit-based RenderService per host, and runs GET requests
 * asynchronously. get splits the incoming Uri into host and path, adds common query parameters,
 * and chooses a target host from the map environment. It then looks up or creates that host's
 * service and records the call in callMap under its callback, so cancel can find it. Each
 * completion path hands the status, headers and body bytes to the callback, reports traffic for
 * tile paths, and drops the callMap entry. mapKeyMap is a static registry keyed by Context hash
 * code.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.api.provider.HttpResponse;
import com.sankuai.meituan.mapsdk.api.provider.HttpUtilProvider;
import com.sankuai.meituan.mapsdk.core.utils.SdkPrefsHelper;
import com.sankuai.meituan.mapsdk.mapcore.MapSessionInfo;
import com.sankuai.meituan.mapsdk.mapcore.preference.AppPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * desc http请求模块
 */
public class RenderHttpManager implements HttpUtilProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("86fda57ab9b33792ea7bf41632da1c3c");
    }

    /**
     * In get, a Uri whose host equals this value or stageHost is redirected to releaseHost or
     * stageHost, depending on the environment.
     */
    public final String defaultReleaseHost = "https://api-map.meituan.com";
    /**
     * The constructor overwrites this value through resolveReleaseHost before any service is
     * built, so the initializer value is never used to build a service.
     */
    public String releaseHost = defaultReleaseHost;
    public final String stageHost = "http://api.map.wmarch.st.sankuai.com";
    public final String RENDER_REQUEST_FILTER = "/tile/style;/tile/source;/tile/dem";
    /**
     * Keyed by Context.hashCode(), so two contexts with equal hash codes share one slot; a
     * concurrent map, so it can be changed from any thread.
     */
    public final static Map<Integer, String> mapKeyMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the callback object, so a second get with the same callback replaces the earlier
     * entry and cancel then reaches only the latest call; entries are removed when a call
     * completes or fails.
     */
    public final Map<HttpResponse, Call<ResponseBody>> callMap = new ConcurrentHashMap<>();

    /**
     * Holds one service per host string; the constructor fills it for releaseHost, and get adds
     * other hosts on demand.
     */
    public final Map<String, RenderService> serviceMap = new HashMap<>(5);

    /**
     * A null context or key is ignored; a later key for the same context overwrites the earlier
     * one.
     */
    public static void addMapKey(Context context, String mapKey) {
        if (PatchProxy.isSupport(new Object[]{context, mapKey}, null, changeQuickRedirect, true, "661f5281b54c72f0a2b93ca33d44e0b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mapKey}, null, changeQuickRedirect, true, "661f5281b54c72f0a2b93ca33d44e0b7");
            return;
        }
        if (context != null && mapKey != null) {
            mapKeyMap.put(context.hashCode(), mapKey);
        }
    }

    public static void removeMapKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "20b9a05c04d1c11291b7f87ea8c20753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "20b9a05c04d1c11291b7f87ea8c20753");
            return;
        }
        if (context != null) {
            mapKeyMap.remove(context.hashCode());
        }
    }

    /**
     * The host must be resolved before createService runs, so the first service is built for the
     * chosen host; get relies on the releaseHost service existing and never creates it itself.
     */
    public RenderHttpManager() {
        resolveReleaseHost();
        createService(releaseHost);
    }

    private void resolveReleaseHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cfd8e4fa9efe301537d98a8766220bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cfd8e4fa9efe301537d98a8766220bd");
            return;
        }
        // A stored host is kept only if it is non-empty and starts with the https scheme; anything
        // else falls through to picking a new one.
        releaseHost = SdkPrefsHelper.getInstance(MapSessionInfo.getContext()).getString("key_map_mtmap_sdk_host");
        if (!TextUtils.isEmpty(releaseHost) && releaseHost.startsWith("https://")) {
            releaseHost = SdkPrefsHelper.getInstance(MapSessionInfo.getContext()).getString("key_map_mtmap_sdk_host");
        } else {
            // nextInt(5) yields 0 to 4: 0 gives the host name with no suffix, and 1 to 4 insert
            // "0" plus the number, so 3 gives a "03" suffix; the choice is stored so later
            // launches reuse the same host.
            final int nextInt = new Random().nextInt(5);
            if (nextInt == 0) {
                releaseHost = String.format("https://api-map%s.meituan.com", "");
            } else {
                releaseHost = String.format("https://api-map%s.meituan.com", "0" + nextInt);
            }
            // 存储host
            SdkPrefsHelper.getInstance(MapSessionInfo.getContext()).putString("key_map_mtmap_sdk_host", releaseHost);
        }
    }

    private void createService(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "06820d24f87c0133eb2f1de69a4aa945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "06820d24f87c0133eb2f1de69a4aa945");
            return;
        }
        // The host becomes the base URL, so relative paths passed to RenderService resolve against
        // it.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(host).callFactory(createCallFactory());
        // Only the stage host skips both interceptors; every other host, including hosts taken
        // from caller Uris, gets the signing interceptor followed by one that logs the URL and the
        // mtgsig header at debug level.
        if (!TextUtils.equals(host, RenderHttpManager.this.stageHost)) {
            /**
             * 上线环境添加签名过程
             */
            builder.addInterceptor(new MtRetrofitInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public RawResponse intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            MapLog.debug("url: " + request.url());
                            MapLog.debug("mtgsig: " + request.header("mtgsig"));
                            return chain.proceed(request);
                        }
                    })
            ;
        }
        Retrofit retrofit = builder.build();
        RenderService renderService = retrofit.create(RenderService.class);
        // Stored under the host string, so later gets reuse the service; calling this again for
        // the same host replaces the stored entry.
        serviceMap.put(host, renderService);
    }

    private RawCall.Factory createCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f4fb6139455cbeac99e9a3919290cdc", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f4fb6139455cbeac99e9a3919290cdc");
        }
        //视底层是否初始化
        if (NVGlobal.isInit()) {
            Context context = NVGlobal.context();
            return NVNetworkCallFactory.create(new NVDefaultNetworkService(context));
        } else {
            return OkHttp3CallFactory.create(new OkHttpClient());
        }
    }

    @Override
    public void post(Uri uri, Map<String, Object> headers, Map<String, Object> params, HttpResponse cb) {

    }

    @Override
    public void get(Uri uri, Map<String, Object> headers, Map<String, Object> params, HttpResponse cb) {
        if (PatchProxy.isSupport(new Object[]{uri, headers, params, cb}, this, changeQuickRedirect, false, "d1bf3687c48572df55f63b2a35bc9325", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, headers, params, cb}, this, changeQuickRedirect, false, "d1bf3687c48572df55f63b2a35bc9325");
            return;
        }
        String preHost = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String path = uri.toString().replaceFirst(preHost, "");
        // The common parameters are written into the caller's map in place; a null map stays null.
        params = appendCommonParams(params);
        String targetHost;
        // In STAGE every request goes to stageHost; otherwise a Uri on either built-in host goes
        // to releaseHost, and any other host is kept as given.
        switch (MapsInitializer.getMTMapEnv()) {
            case STAGE:
                targetHost = stageHost;
                break;
            default:
                if (!TextUtils.equals(preHost, stageHost) && !TextUtils.equals(preHost, defaultReleaseHost))
                    targetHost = preHost;
                else targetHost = releaseHost;
        }
        // The releaseHost service already exists from the constructor, and any other host's
        // service is built once on first use.
        if (!TextUtils.equals(targetHost, releaseHost) && !serviceMap.containsKey(targetHost)) {
            createService(targetHost);
        }
        RenderService renderService = serviceMap.get(targetHost);
        Call<ResponseBody> call = renderService.get(path, headers, params);
        // If the service returns no call, nothing is tracked and the callback is never invoked.
        if (null == call) {
            return;
        }
        // The call is registered before it is enqueued, so cancel can reach it even before it
        // completes.
        callMap.put(cb, call);
        enqueueCall(call, cb);
    }

    /**
     * Mutates and returns the same map; values the caller set under appid, page_id, cid,
     * mapsdk_ver or userid are overwritten, and page_id and cid are added only when a current page
     * key exists.
     */
    private Map<String, Object> appendCommonParams(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "f629c36cd99d2e5fa7a4e6dcf99e266a", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "f629c36cd99d2e5fa7a4e6dcf99e266a");
        }
        if (null == params) {
            return params;
        }
        params.put("appid", AppPreferences.getInstance().getAppId());
        String currentPageId = MapInitializer.getCurPageInfoKey();
        if (currentPageId != null) {
            params.put("page_id", currentPageId);
            params.put("cid", Statistics.getPageName(currentPageId));
        }
        params.put("mapsdk_ver", "4.1119.10");
        params.put("userid", MapSessionInfo.getUserId());
        return params;
    }


    /**
     * Runs the call on the current thread and follows the same delivery, reporting and cleanup
     * steps as enqueueCall; only IOException is caught, so any other exception reaches the caller
     * and leaves the callMap entry in place.
     */
    private void handleSyncResponse(Call<ResponseBody> call, final HttpResponse cb) {
        if (PatchProxy.isSupport(new Object[]{call, cb}, this, changeQuickRedirect, false, "a451c179b150ba5426ba930d1cc7eaa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, cb}, this, changeQuickRedirect, false, "a451c179b150ba5426ba930d1cc7eaa8");
            return;
        }
        try {
            Response<ResponseBody> response = call.execute();
            List<Header> headers = response.headers();
            Map<String, Object> resHeaders = new HashMap<>();
            for (Header header : headers) {
                resHeaders.put(header.getName(), header.getValue());
            }
            ResponseBody body = response.body();
            byte[] bytes = null;
            // bytes stays null when there is no body or its stream reports nothing available at
            // that moment, so the callback can receive null rather than an empty array.
            if (body != null && body.source().available() > 0) {
                InputStream inputStream = body.source();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bytes = bos.toByteArray();
                inputStream.close();
                bos.close();
            }
            // The callback runs before traffic is reported and before the entry is removed from
            // callMap.
            cb.onResponse(response.code(), resHeaders, bytes);
            reportFlow(call.request(), response);
            callMap.remove(cb);
        } catch (IOException e) {
            e.printStackTrace();
            cb.onFailure(e);
            reportFlow(call.request(), null);
            callMap.remove(cb);
        }
    }


    /**
     * Completion arrives on the call's callback thread; the two branches below are the only places
     * where the asynchronous path notifies the caller and clears callMap.
     */
    private void enqueueCall(Call<ResponseBody> call, final HttpResponse cb) {
        if (PatchProxy.isSupport(new Object[]{call, cb}, this, changeQuickRedirect, false, "01c62254036d119676cbb311ef646542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, cb}, this, changeQuickRedirect, false, "01c62254036d119676cbb311ef646542");
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<Header> headers = response.headers();
                Map<String, Object> resHeaders = new HashMap<>();
                // Response headers go into a HashMap, so for a repeated header name only the last
                // value is kept.
                for (Header header : headers) {
                    resHeaders.put(header.getName(), header.getValue());
                }
                byte[] bytes = null;
                try {
                    ResponseBody body = response.body();
                    if (body != null && body.source().available() > 0) {
                        InputStream inputStream = body.source();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bytes = bos.toByteArray();
                        inputStream.close();
                        bos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }
                cb.onResponse(response.code(), resHeaders, bytes);
                // The call is null-checked because reportFlow accepts a null request and then
                // reports nothing.
                reportFlow(call == null ? null : call.request(), response);
                callMap.remove(cb);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable is wrapped so that the callback always receives an Exception, even
                // for errors that are not Exceptions.
                cb.onFailure(new Exception(t));
                reportFlow(call == null ? null : call.request(), null);
                // After this removal, cancel no longer finds the call, so cancelling a finished
                // request does nothing.
                callMap.remove(cb);
            }
        });
    }

    @Override
    public void cancel(HttpResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "1f00460561808582783cae89bd7400fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "1f00460561808582783cae89bd7400fb");
            return;
        }
        // Only a call still registered under this callback is cancelled; an unknown or completed
        // callback is ignored.
        if (callMap.containsKey(response)) {
            Call<ResponseBody> call = callMap.get(response);
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Reports traffic only for the four tile paths checked below; other paths, a null request and
     * an unparsable URL report nothing.
     */
    private void reportFlow(Request request, Response<ResponseBody> response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "825821a2bd1c4b433394b12adabb5b75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "825821a2bd1c4b433394b12adabb5b75");
            return;
        }
        if (request == null) {
            return;
        }
        Uri uri = Uri.parse(request.url());
        if (uri == null) {
            return;
        }
        MapLog.debug("uri: " + uri);
        if ("/tile/style".equals(uri.getPath()) || "/tile/vector".equals(uri.getPath()) || "/tile/source".equals(uri.getPath()) || "/tile/dem".equals(uri.getPath())) {
            Map<String, Float> value = new HashMap<>();
            int uploadBytes = HttpUtil.computeRequestBytes(request);
            // On failure the response is null, so computeResponseBytes returns 0 and only the
            // upload bytes are non-zero.
            int downloadBytes = HttpUtil.computeResponseBytes(response);
            value.put("MTMapUploadFlow", (float) uploadBytes);
            value.put("MTMapDownloadFlow", (float) downloadBytes);
            // The same two byte counts are sent twice: once as a map of float values, and once as
            // separate stream counters.
            MapReport.mapCatReport(null, value);
            MapReport.streamBytes("MTMapUploadFlow", uploadBytes);
            MapReport.streamBytes("MTMapDownloadFlow", downloadBytes);
        }
    }
}
