/*
 * Provides one process-wide IPlatformHelper that forwards device, app-version, network, thread,
 * Base64 and file-directory queries to the helper returned by ExtendManager. getInstance builds
 * the wrapper lazily and calls setTarget once before publishing it. setTarget stores the looked-up
 * helper in the static sTarget, and every forwarding method reads it back through getTarget. Each
 * method first gives the Robust hook a chance to replace it. It then takes one snapshot of the
 * target, and when the target is null it logs and returns a fixed default. Any Exception the
 * target throws is caught and logged, and the same kind of default is returned in its place.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IPlatformHelper;
import com.sankuai.xm.log.BaseLog;

/**
 * Both extends IExtendWrapper over IPlatformHelper and implements IPlatformHelper itself, so the
 * wrapper can be handed out anywhere a helper is expected while the real work stays in the
 * delegate.
 */
public class PlatformHelperWrapper extends IExtendWrapper<IPlatformHelper> implements IPlatformHelper {
    /**
     * Prefix for every log line; null-target messages are built as LOG_TAG + "::<method> sTarget
     * null", so each log names the method that fell back.
     */
    public static final String LOG_TAG = "PlatformHelperWrapper";
    // Robust hot-patch hook; each method dispatches to the patch when PatchProxy supports it.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(8854676740156614835L);
    }

    /**
     * Static, so it is shared by every wrapper instance; it is written only in setTarget. It stays
     * null when ExtendManager returns null or the lookup throws, and getTarget does not fetch it
     * again, so a null lasts until setTarget is called once more.
     */
    public static IPlatformHelper sTarget = null;
    /**
     * Volatile so the unlocked first read in getInstance sees either null or an instance whose
     * setTarget call has finished, as double-checked locking requires.
     */
    public static volatile PlatformHelperWrapper sInstance;

    /**
     * Double-checked locking: the outer null check keeps the common path lock-free, and the inner
     * check under the class lock stops two racing threads from each building and publishing a
     * wrapper.
     */
    public static PlatformHelperWrapper getInstance() {
        // Arguments are packed in declaration order for the patch dispatcher; methods without
        // parameters pass an empty array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        // When a patch is installed for this method, its result is returned and the singleton
        // logic below is skipped entirely.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "36e5064794dd61bba9508577df463740", 6917529027641081856L)) {
            return (PlatformHelperWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "36e5064794dd61bba9508577df463740");
        }
        if (sInstance == null) {
            synchronized (PlatformHelperWrapper.class) {
                if (sInstance == null) {
                    PlatformHelperWrapper instance = new PlatformHelperWrapper();
                    // Runs before the instance is published, so no thread sees the wrapper
                    // before its target lookup is done.
                    instance.setTarget();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setTarget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "899be8c79e4529059df7bb1ae312b05e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "899be8c79e4529059df7bb1ae312b05e");
            return;
        }
        try {
            // Same monitor that getTarget locks, so a reader never overlaps with this write on the
            // same instance.
            synchronized (this) {
                sTarget = ExtendManager.getInstance().getPlatformHelper();
                // A null target is only logged here; the forwarding methods then return their
                // defaults instead of failing on null.
                if (sTarget == null) {
                    BaseLog.e(LOG_TAG + "::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public IPlatformHelper getTarget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44e3a56d96138bbd742f7e109ef3450c", 6917529027641081856L)) {
            return (IPlatformHelper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "44e3a56d96138bbd742f7e109ef3450c");
        }
        synchronized (this) {
            return sTarget;
        }
    }

    @Override
    public String getDXDeviceId(boolean hasPermission) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the patch dispatcher;
        // the real call below still receives the boolean.
        Object[] objArr = {new Byte(hasPermission ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf1cb8e4565ee6de38b3eb1d0459b455", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf1cb8e4565ee6de38b3eb1d0459b455");
        }
        try {
            // The local shadows the static field and holds a single snapshot, so the null check
            // and the call below use the same reference even if setTarget replaces the field in
            // between.
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getDXDeviceId sTarget null");
                return "";
            }
            return sTarget.getDXDeviceId(hasPermission);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public String getDeviceModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "09fc02143bc74d5728cb06452af1fdb5", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09fc02143bc74d5728cb06452af1fdb5");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getDeviceModel sTarget null");
                return "";
            }
            return sTarget.getDeviceModel();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public String getPackageName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0833ecb419af82b8a7c656da2a313e04", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0833ecb419af82b8a7c656da2a313e04");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getPackageName sTarget null");
                return "";
            }
            return sTarget.getPackageName();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public Thread newThread(String threadName, Runnable runnable) {
        // Both arguments are passed to the patch dispatcher in declaration order.
        Object[] objArr = {threadName, runnable};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "374448512149fa2ecdd6f522bc3a23d1", 6917529027641081856L)) {
            return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "374448512149fa2ecdd6f522bc3a23d1");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::newThread sTarget null");
                return null;
            }
            return sTarget.newThread(threadName, runnable);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return null;
        }
    }

    @Override
    public void setThreadPriority(Thread thread, int priority) {
        // The int is boxed as an Integer for the patch dispatcher.
        Object[] objArr = {thread, new Integer(priority)};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7931407f06c3f3136e8cd91d370f40a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7931407f06c3f3136e8cd91d370f40a");
            return;
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::setThreadPriority sTarget null");
                return;
            }
            sTarget.setThreadPriority(thread, priority);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public String getVersionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b558608c4e469c0e237b1aa48884a805", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b558608c4e469c0e237b1aa48884a805");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getVersionName sTarget null");
                return "";
            }
            return sTarget.getVersionName();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public int getVersionCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1faca043279d431631c34dcf3aad2f48", 6917529027641081856L)) {
            // The patch result comes back as an Object, is cast to Integer, and is then
            // auto-unboxed to the int return type.
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1faca043279d431631c34dcf3aad2f48");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getVersionCode sTarget null");
                return 0;
            }
            return sTarget.getVersionCode();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return 0;
        }
    }

    @Override
    public String getAppVersionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d9eb145fb55e0c9d340c615a2d5661e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d9eb145fb55e0c9d340c615a2d5661e");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getAppVersionName sTarget null");
                return "";
            }
            return sTarget.getAppVersionName();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public String getReleaseVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca6960fe2fc9be5f1f9398c8e56bfb58", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca6960fe2fc9be5f1f9398c8e56bfb58");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getReleaseVersion sTarget null");
                return "";
            }
            return sTarget.getReleaseVersion();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public int getIspReal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "018f12a4612c108fd085ab0d60c4bd7e", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "018f12a4612c108fd085ab0d60c4bd7e");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getIspReal sTarget null");
                return 0;
            }
            return sTarget.getIspReal();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return 0;
        }
    }

    @Override
    public int getNetType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b425ec94e277b060f5d52966a76ffe71", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b425ec94e277b060f5d52966a76ffe71");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getNetType sTarget null");
                return 0;
            }
            return sTarget.getNetType();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return 0;
        }
    }

    @Override
    public boolean hasNetwork() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3c69b89ff079bb2710e8e1eeec13b03b", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3c69b89ff079bb2710e8e1eeec13b03b");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::hasNetwork sTarget null");
                return false;
            }
            return sTarget.hasNetwork();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return false;
        }
    }

    @Override
    public int detectNetwork() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7956fb1a9a837bd35d5cdd3d796ee046", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7956fb1a9a837bd35d5cdd3d796ee046");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::detectNetwork sTarget null");
                return 0;
            }
            return sTarget.detectNetwork();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return 0;
        }
    }

    @Override
    public boolean isUseVpn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee7fc082271bfcb8b6e675c193c9d676", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee7fc082271bfcb8b6e675c193c9d676");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::isUseVpn sTarget null");
                return false;
            }
            return sTarget.isUseVpn();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return false;
        }
    }

    @Override
    public boolean isExistIpv6Address() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d2793d516b0dedededf77866fb2166f", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d2793d516b0dedededf77866fb2166f");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::isExistIpv6Address sTarget null");
                return false;
            }
            return sTarget.isExistIpv6Address();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return false;
        }
    }

    @Override
    public String getAPNName(boolean isCMWap) {
        Object[] objArr = {new Byte(isCMWap ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "484a5e9ae06ada70993b0b247f8e1f38", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "484a5e9ae06ada70993b0b247f8e1f38");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getAPNName sTarget null");
                return "";
            }
            return sTarget.getAPNName(isCMWap);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public String getLocalIP() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bcdbcfbdd5750bb77bddeadd3c26712e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bcdbcfbdd5750bb77bddeadd3c26712e");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getLocalIP sTarget null");
                return "";
            }
            return sTarget.getLocalIP();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public void getLocalIpAsync(LocalIpCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20d1b1e877a69b166af1196e69d52fdf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20d1b1e877a69b166af1196e69d52fdf");
            return;
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getLocalIpAsync sTarget null");
                return;
            }
            sTarget.getLocalIpAsync(callback);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public String getFilesSaveDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf2f3c74f149f4c845adda757b720ff8", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf2f3c74f149f4c845adda757b720ff8");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getFilesSaveDir sTarget null");
                return null;
            }
            return sTarget.getFilesSaveDir();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return null;
        }
    }

    @Override
    public String encodeBase64(byte[] src) {
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5d2ada689340895c26cdc6163886d30", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5d2ada689340895c26cdc6163886d30");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::encodeBase64 sTarget null");
                return null;
            }
            return sTarget.encodeBase64(src);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    @Override
    public byte[] decodeBase64(String base64str) {
        Object[] objArr = {base64str};
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a3e7a33147886441e6b43bac84aef70", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a3e7a33147886441e6b43bac84aef70");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::decodeBase64 sTarget null");
                return null;
            }
            return sTarget.decodeBase64(base64str);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return null;
        }
    }

    @Override
    public short getServerOSType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8bf37b19037ddbbc08a540835d23f5d0", 6917529027641081856L)) {
            return (Short) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8bf37b19037ddbbc08a540835d23f5d0");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getServerOSType sTarget null");
                return 0;
            }
            return sTarget.getServerOSType();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return 0;
        }
    }

    @Override
    public short getServerDeviceType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlatformHelperWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1cba879a409d7cd875fbda7019df8d15", 6917529027641081856L)) {
            return (Short) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1cba879a409d7cd875fbda7019df8d15");
        }
        try {
            IPlatformHelper sTarget = getTarget();
            if (sTarget == null) {
                BaseLog.e(LOG_TAG + "::getServerDeviceType sTarget null");
                return 0;
            }
            return sTarget.getServerDeviceType();
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return 0;
        }
    }
}
