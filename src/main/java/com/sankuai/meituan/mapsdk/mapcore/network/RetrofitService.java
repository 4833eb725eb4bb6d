package com.sankuai.meituan.mapsdk.mapcore.network;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * The map services' Retrofit (search, geocoding, routes), reading JSON answers. Its base URL is a
 * system property, so that runs and tests can point it elsewhere.
 */
public enum RetrofitService {
    INSTANCE;

    public static final String BASE_URL_PROPERTY = "mtmapsdk.search.url";
    public static final String DEFAULT_BASE_URL = "https://api-map.meituan.com/";

    private Retrofit retrofit;

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }
        return retrofit.create(service);
    }
}
