package com.sankuai.meituan.wmnetwork;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.exception.HttpException;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;
import com.sankuai.meituan.wmnetwork.response.ErrorResponse;
import com.sankuai.meituan.wmnetwork.response.ResponseCallback;

import okhttp3.OkHttpClient;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's network facade: service interfaces on the app's server, whose base URL is the system
 * property wmnetwork.baseUrl, and requests whose results come back on the main thread.
 */
public final class WMNetwork {
    public static final String BASE_URL_PROPERTY = "wmnetwork.baseUrl";
    private static final String DEFAULT_BASE_URL = "https://wmnetwork.example/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private WMNetwork() {
    }

    /** The service interface, on the base URL the setting names now. */
    public static synchronized <T> T getService(Class<T> service) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callFactory(OkHttp3CallFactory.create(CLIENT))
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(service);
    }

    /**
     * Runs the request off the main thread and calls back on it: onSuccess with the answer, or
     * onError when the request failed or a BaseResponse answer has a non-zero code. The tag is the
     * page that sent it.
     */
    public static <T> void sendRequest(Observable<T> observable, final ResponseCallback<T> callback, Object tag) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T result) {
                if (result instanceof BaseResponse && ((BaseResponse<?>) result).code != 0) {
                    BaseResponse<?> response = (BaseResponse<?>) result;
                    callback.onError(new ErrorResponse<>(response.code, response.msg, result));
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
                callback.onError(new ErrorResponse<T>(code, e.getMessage(), null));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
