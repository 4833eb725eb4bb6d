/*
 * Keeps the process-wide HttpUtilProvider and estimates request and response traffic in bytes for
 * flow reporting. The provider starts as a RenderHttpManager built once when the class loads, and
 * callers may replace it through the setter. Request size adds up the body length, the header
 * bytes and the URL bytes. Response size adds up the body length and the header bytes.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.provider.HttpUtilProvider;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

public class HttpUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that a provider set on one thread is seen by getHttpUtilProvider on any
     * other thread; the setter does no null check, so a null set here is returned as is.
     */
    public static volatile HttpUtilProvider httpUtilProvider;

    public static final HttpUtilProvider DEFAULT;

    static {
        b.a("417b347d4451259cc458d37d53d638d3");
        // Building DEFAULT runs the RenderHttpManager constructor, which reads or stores the host
        // preference and builds its first service, so that work happens when HttpUtil is first
        // touched.
        DEFAULT = new RenderHttpManager();
        httpUtilProvider = DEFAULT;
    }

    public static HttpUtilProvider getHttpUtilProvider() {
        return httpUtilProvider;
    }

    /**
     * 设置业务方自定义的请求实现
     *
     * @param httpUtilProvider 业务方实现的请求能力
     */
    public static void setHttpUtilProvider(HttpUtilProvider httpUtilProvider) {
        HttpUtil.httpUtilProvider = httpUtilProvider;
    }

    /**
     * 通过request对象计算请求发送的流量大小，计算的部分包括requestBody（可能为空）、requestHeaders、url。
     *
     * @param request 请求对象。
     * @return 请求流量byte大小（request为空时返回零）
     */
    public static int computeRequestBytes(Request request) {
        // When PatchProxy reports a replacement for this method, the replacement's result is
        // returned and the code below is skipped; every method with this guard in both files
        // behaves this way.
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "f3980408cf2879288bedd5161d5642a0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "f3980408cf2879288bedd5161d5642a0");
        }
        if (request == null) {
            return 0;
        }
        long uploadFlowBytes = 0;
        try {
            uploadFlowBytes += request.body() != null ? request.body().contentLength() : 0;
            // Both terms are added only after both are computed, so if reading the URL throws, the
            // total keeps just the body length added on the line above.
            uploadFlowBytes += countHeaderBytes(request.headers()) + request.url().getBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The long total is narrowed to int here.
        return (int) uploadFlowBytes;
    }

    /**
     * 根据response对象计算服务器返回大小，计算的部分包括responseBody,responseHeader。
     *
     * @param response 响应对象。
     * @return 响应流量byte大小（response为空时返回零）
     */
    public static int computeResponseBytes(Response<ResponseBody> response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "2ac93e32bf4894668b1438bc0fc1c601", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "2ac93e32bf4894668b1438bc0fc1c601");
        }
        if (response == null) {
            return 0;
        }
        long downloadFlowBytes = 0;
        try {
            // Response bytes are the body's declared length (zero when unknown) plus header bytes.
            // The status line is not counted.
            downloadFlowBytes += response.body() != null ? Math.max(0, response.body().contentLength()) : 0;
            downloadFlowBytes += countHeaderBytes(response.headers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) downloadFlowBytes;
    }

    private static int countHeaderBytes(List<Header> headers) {
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        StringBuilder allHeaders = new StringBuilder();
        for (Header header : headers) {
            allHeaders.append(header.getName());
            allHeaders.append(header.getValue());
        }
        return allHeaders.toString().getBytes().length;
    }
}
