package com.meituan.android.mtnb;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/** The bridge's shared parts: its worker threads, its HTTP client and listeners handed between pages. */
public final class MTNB {

    private static final Map<String, Object> LISTENER_OBJECTS = new HashMap<>();
    private static final OkHttp3CallFactory CALL_FACTORY = OkHttp3CallFactory.create(new OkHttpClient());

    private MTNB() {
    }

    /** The HTTP client of the bridge's services, on baseUrl, reading JSON with Gson. */
    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(CALL_FACTORY)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }

    /** Keeps a listener under a key, for a page started with that key (see getAndRemoveListenerObject). */
    public static synchronized void addListenerObject(String key, Object listener) {
        LISTENER_OBJECTS.put(key, listener);
    }

    public static synchronized Object getAndRemoveListenerObject(String key) {
        return LISTENER_OBJECTS.remove(key);
    }

    /** The threads the commands wait and fetch on. */
    public static final class ThreadPool {
        private static final ExecutorService INSTANCE = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "mtnb");
            thread.setDaemon(true);
            return thread;
        });

        private ThreadPool() {
        }

        public static ExecutorService getInstance() {
            return INSTANCE;
        }
    }
}
