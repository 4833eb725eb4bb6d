package com.meituan.mmp.main;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.meituan.mmp.lib.DebugHelper;

/**
 * The host environment of the mini-program library: the application context, its stores, the
 * map type, the user and the city.
 */
public final class MMPEnvHelper {
    private static int mapType = 3;
    /**
     * The host sets this when it knows the city; null while it does not.
     */
    public static CityController cityController;
    private static final EnvInfo ENV_INFO = new EnvInfo();

    private MMPEnvHelper() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static SharedPreferences getSharedPreferences(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The library's own store, apart from the app's default preferences.
     */
    public static SharedPreferences getDefaultSharedPreferences() {
        return getSharedPreferences(getContext(), "mmp_default");
    }

    public static int getMapType() {
        return mapType;
    }

    public static void setMapType(int type) {
        mapType = type;
    }

    /**
     * The library keeps its state in the application, so a new container needs nothing more.
     */
    public static void onMMPContainerCreate(Activity activity) {
    }

    /**
     * Brings the debug switches up to date with what is stored.
     */
    public static void ensureFullInited() {
        DebugHelper.init();
    }

    public static EnvInfo getEnvInfo() {
        return ENV_INFO;
    }

    public static CityController getCityController() {
        return cityController;
    }

    /**
     * Who and what runs the library: the signed-in user (empty when nobody is) and the app.
     */
    public static final class EnvInfo {
        public volatile String userId = "";

        public String getUserID() {
            return userId;
        }

        public String getAppVersionName() {
            try {
                return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public String getAliasAppName() {
            return String.valueOf(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
        }
    }
}
