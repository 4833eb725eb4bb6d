/*
 * Platform facts and helpers the host supplies through ExtendManager.getPlatformHelper: device and
 * app identity, versions, network state and addresses, Base64 coding, and creating threads and
 * setting their priority.
 */
package com.sankuai.xm.extend;

public interface IPlatformHelper extends IBaseExtend {
    /**
     * Same value as Android's Process.THREAD_PRIORITY_URGENT_AUDIO, for passing to
     * setThreadPriority.
     */
    public static final int THREAD_PRIORITY_URGENT_AUDIO = -19;

    byte[] decodeBase64(String base64str);

    int detectNetwork();

    String encodeBase64(byte[] bytes);

    String getAPNName(boolean isCMWap);

    String getAppVersionName();

    String getDXDeviceId(boolean flag);

    String getDeviceModel();

    String getFilesSaveDir();

    int getIspReal();

    String getLocalIP();

    void getLocalIpAsync(LocalIpCallback localIpCallback);

    int getNetType();

    String getPackageName();

    String getReleaseVersion();

    short getServerDeviceType();

    short getServerOSType();

    int getVersionCode();

    String getVersionName();

    boolean hasNetwork();

    boolean isExistIpv6Address();

    boolean isUseVpn();

    Thread newThread(String threadName, Runnable runnable);

    void setThreadPriority(Thread thread, int priority);

    /**
     * Callback through which getLocalIpAsync delivers the local IP string.
     */
    public interface LocalIpCallback {
        void callback(String localIp);
    }
}
