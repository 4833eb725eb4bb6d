/*
 * Implements OfflineService by forwarding each call to a Retrofit client held in a lazily created
 * singleton. getInstance picks a debug or release base URL from a flag in shared preferences. The
 * constructor registers a listener that clears the singleton when that flag changes, so the next
 * getInstance builds a client for the other URL. Each request method first offers the call to
 * PatchProxy and otherwise delegates to a Retrofit-created OfflineService.
 */
package com.meituan.android.offline.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Path;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class OfflineRetrofit implements OfflineService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Retrofit retrofit;
    /**
     * Compared as a string, case-insensitively, against "true" in the preferences file named
     * hotel_debug_setting.
     */
    public static final String PREF_KEY_OFFLINE_DEBUG = "hotel_debug_platform_offline";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads without locking on every read.
     */
    public static volatile OfflineRetrofit instance;
    public Gson gson;
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Clearing the singleton leaves OfflineRetrofit objects that callers already hold
            // untouched, so they keep their old base URL until they call getInstance again.
            if (PREF_KEY_OFFLINE_DEBUG.equals(key)) {
                setInstance(null);
            }
        }
    };

    static {
        b.a("995258eec796cd8bdaedcc4f04951fa3");
    }

    /**
     * Returns the value just stored, so setInstance(null) both clears the singleton and returns
     * null.
     */
    public static OfflineRetrofit setInstance(OfflineRetrofit offlineRetrofit) {
        return instance = offlineRetrofit;
    }

    private OfflineRetrofit(Context context, String baseUrl) {
        gson = new Gson();
        // The io scheduler in the call adapter makes the returned Observables subscribe on a
        // background thread by default, and gson is shared with the converter.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(OfflineCallFactory.create(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Mode 0 is Context.MODE_PRIVATE. Unregistering first keeps this listener from being added
        // twice.
        SharedPreferences pref = context.getSharedPreferences("hotel_debug_setting", 0);
        pref.unregisterOnSharedPreferenceChangeListener(prefListener);
        pref.registerOnSharedPreferenceChangeListener(prefListener);
    }

    public static OfflineRetrofit getInstance(Context context) {

        // Both URLs end in "/olp/", so OfflineService paths resolve under it; each is a setting.
        String DEBUG_BASE_URL = System.getProperty("offline.debugBaseUrl", "https://debug-assets.example/olp/");
        // Both properties are read on every call, but they only take effect when a new instance is
        // created.
        String RELEASE_BASE_URL = System.getProperty("offline.baseUrl", "https://assets.example/olp/");
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c14a2faa7802c63d574b6d0365fb00f8", 4611686018427387904L)) {
            return (OfflineRetrofit) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c14a2faa7802c63d574b6d0365fb00f8");
        } else {
            // The unsynchronized check skips the lock once an instance exists, and the second
            // check stops two racing threads from each building one.
            if (instance == null) {
                synchronized (OfflineRetrofit.class) {
                    if (instance == null) {
                        SharedPreferences setting = context.getSharedPreferences("hotel_debug_setting", 0);
                        // A stored "TRUE" selects the debug URL, while a missing key defaults to
                        // "false" and selects the release URL.
                        if ("true".equalsIgnoreCase(setting.getString(PREF_KEY_OFFLINE_DEBUG, "false"))) {
                            instance = new OfflineRetrofit(context, DEBUG_BASE_URL);
                        } else {
                            instance = new OfflineRetrofit(context, RELEASE_BASE_URL);
                        }
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public final Observable<Response<Object>> getUpdateInfo(@Path("group") String group, @Path("version") int version) {
        if (PatchProxy.isSupport(new Object[]{group, version}, this, changeQuickRedirect, false, "c868b4beccaaa3616b81945800fa897d", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{group, version}, this, changeQuickRedirect, false, "c868b4beccaaa3616b81945800fa897d");
        } else {
            // create builds a fresh proxy on each call and takes the path from the interface
            // annotation, so group g and version 3 request g/pre/3 under the base URL.
            return retrofit.create(OfflineService.class).getUpdateInfo(group, version);
        }
    }

    @Override
    public final Observable<OfflineConfig> getConfig(@Path("group") String group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, "3ee25bc400aef499612520d4bc3aa800", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, "3ee25bc400aef499612520d4bc3aa800");
        } else {
            // If creating the request throws IncompatibleClassChangeError, the error is swallowed
            // and null is returned, so callers must check for null before subscribing.
            Observable config = null;
            try {
                config = retrofit.create(OfflineService.class).getConfig(group);
            } catch (IncompatibleClassChangeError ignored) {
            }
            return config;
        }
    }

    @Override
    public final Observable<ResponseBody> downloadFullData(@Path("group") String group, @Path("name") String name, @Path("md5") String md5) {
        if (PatchProxy.isSupport(new Object[]{group, name, md5}, this, changeQuickRedirect, false, "3adc75314f46b4f03793e8b67c84b500", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{group, name, md5}, this, changeQuickRedirect, false, "3adc75314f46b4f03793e8b67c84b500");
        } else {
            // For group g, name n and md5 m this requests g/package/n/m.tar.gz.
            return retrofit.create(OfflineService.class).downloadFullData(group, name, md5);
        }
    }

    @Override
    public final Observable<ResponseBody> downloadPatchData(@Path("group") String group, @Path("name") String name,
                                                      @Path("newMd5") String newMd5, @Path("preMd5") String preMd5) {
        if (PatchProxy.isSupport(new Object[]{group, name, newMd5, preMd5}, this, changeQuickRedirect, false, "ec62703ac0fd40abe541e49b15cf70fc", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{group, name, newMd5, preMd5}, this, changeQuickRedirect, false, "ec62703ac0fd40abe541e49b15cf70fc");
        } else {
            // For newMd5 a and preMd5 b the path ends in n/a-b, with no file suffix.
            return retrofit.create(OfflineService.class).downloadPatchData(group, name, newMd5, preMd5);
        }
    }
}
