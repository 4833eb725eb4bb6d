package com.sankuai.xm.base.extendimpl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.util.PackageUtils;
import com.sankuai.xm.base.util.net.NetMonitor;
import com.sankuai.xm.extend.IPlatformHelper;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The Android side of the SDK: device, app and network facts from the application context that
 * LifecycleService holds, Base64, and threads.
 */
public class PlatformHelperImpl implements IPlatformHelper {
    /** Device and OS type codes that this client reports to the IM server. */
    public static final short SERVER_DEVICE_TYPE_PHONE = 1;
    public static final short SERVER_OS_TYPE_ANDROID = 1;
    /** Carriers by the SIM's MCC+MNC, for getIspReal. */
    public static final int ISP_UNKNOWN = 0;
    public static final int ISP_CHINA_MOBILE = 1;
    public static final int ISP_CHINA_UNICOM = 2;
    public static final int ISP_CHINA_TELECOM = 3;
    public static final String KEY_DEVICE_ID = "dx_device_id";

    public static volatile PlatformHelperImpl sInstance;

    public static PlatformHelperImpl getInstance() {
        if (sInstance == null) {
            synchronized (PlatformHelperImpl.class) {
                if (sInstance == null) {
                    sInstance = new PlatformHelperImpl();
                }
            }
        }
        return sInstance;
    }

    private Context context() {
        return LifecycleService.getInstance().getContext();
    }

    @Override
    public byte[] decodeBase64(String base64str) {
        return Base64.decode(base64str, Base64.NO_WRAP);
    }

    @Override
    public String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The kind of network now active, NetMonitor.NET_NONE (0) when there is none.
     */
    @Override
    public int detectNetwork() {
        return NetMonitor.getNetType(context());
    }

    @Override
    public int getNetType() {
        return NetMonitor.getNetType(context());
    }

    @Override
    public boolean hasNetwork() {
        return NetMonitor.hasNetwork(context());
    }

    /**
     * The access point of the active mobile network, lower case ("cmwap" with isCMWap when it is
     * a WAP one), or "" on other networks.
     */
    @Override
    public String getAPNName(boolean isCMWap) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
            return "";
        }
        String apn = info.getExtraInfo().toLowerCase();
        return isCMWap && apn.contains("wap") ? "cmwap" : apn;
    }

    @Override
    public String getAppVersionName() {
        return PackageUtils.getVersionName(context());
    }

    /**
     * A random id made on first use and kept in the SDK's settings file.
     */
    @Override
    public String getDXDeviceId(boolean flag) {
        ElephantSharedPreference preference = ElephantSharedPreference.getInstance();
        synchronized (this) {
            String id = preference.getString(KEY_DEVICE_ID, "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                preference.edit().putString(KEY_DEVICE_ID, id).commit();
            }
            return id;
        }
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getFilesSaveDir() {
        return context().getFilesDir().getAbsolutePath();
    }

    @Override
    public int getIspReal() {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return ISP_UNKNOWN;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return ISP_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return ISP_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ISP_CHINA_TELECOM;
            default:
                return ISP_UNKNOWN;
        }
    }

    @Override
    public String getLocalIP() {
        return NetMonitor.getLocalIP();
    }

    @Override
    public void getLocalIpAsync(final LocalIpCallback localIpCallback) {
        ThreadPoolScheduler.getInstance().runOnIOThread(new Runnable() {
            @Override
            public void run() {
                localIpCallback.callback(getLocalIP());
            }
        });
    }

    @Override
    public String getPackageName() {
        return context().getPackageName();
    }

    @Override
    public String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public short getServerDeviceType() {
        return SERVER_DEVICE_TYPE_PHONE;
    }

    @Override
    public short getServerOSType() {
        return SERVER_OS_TYPE_ANDROID;
    }

    @Override
    public int getVersionCode() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getVersionName() {
        return PackageUtils.getVersionName(context());
    }

    @Override
    public boolean isExistIpv6Address() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return false;
    }

    /**
     * True when a tunnel interface (tun, ppp, ipsec) is up.
     */
    @Override
    public boolean isUseVpn() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("ipsec"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return false;
    }

    @Override
    public Thread newThread(String threadName, Runnable runnable) {
        return new Thread(runnable, threadName);
    }

    /**
     * priority is on Android's scale (-20 most urgent to 19 least); the thread gets the nearest
     * Java priority.
     */
    @Override
    public void setThreadPriority(Thread thread, int priority) {
        int javaPriority = Thread.NORM_PRIORITY - Math.round(priority / 4f);
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, javaPriority)));
    }
}
