/*
 * Declares the relative endpoints for offline package update info, group config, and full or patch
 * package downloads.
 */
package com.meituan.android.offline.net;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Streaming;

import rx.Observable;

public interface OfflineService {
    @SuppressWarnings("unused")
    String BASE_URL_DEBUG = "https://debug-assets.example";

    @SuppressWarnings("unused")
    String BASE_URL_RELEASE = "https://assets.example";

    /**
     * Matches the path segment at the end of OfflineRetrofit's base URLs, under which the relative
     * paths below resolve.
     */
    String OLP_PATH = "/olp/";

    @GET("{group}/pre/{version}")
    Observable<Response<Object>> getUpdateInfo(@Path("group") String group, @Path("version") int version);

    @GET("{group}/config.json")
    Observable<OfflineConfig> getConfig(@Path("group") String group);

    /**
     * Streaming hands the body over unbuffered, so large archives are read from the network as
     * they are consumed rather than loaded into memory first.
     */
    @Streaming
    @GET("{group}/package/{name}/{md5}.tar.gz")
    Observable<ResponseBody> downloadFullData(@Path("group") String group, @Path("name") String name, @Path("md5") String md5);

    @Streaming
    @GET("{group}/package/{name}/{newMd5}-{preMd5}")
    Observable<ResponseBody> downloadPatchData(@Path("group") String group, @Path("name") String name, @Path("newMd5") String newMd5, @Path("preMd5") String preMd5);

}
