package com.sankuai.meituan.mapsdk.api.module.http;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The engine's GET of a tile or style path on a map host.
 */
public interface RenderService {
    @GET
    Call<ResponseBody> get(@Url String path, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
