/*
 * Holds the live-streaming settings (reporter, init callback, init listener and an enabled flag),
 * which are filled in through the nested Builder. The Builder creates one MTLiveConfig in its
 * constructor, its setters write straight into that instance, and build() returns it unchanged.
 * Setting a reporter also hands it, wrapped in a ReporterAdapter, to QosManager, so that effect
 * happens at set time and not at build time. getDefaultEngineTypes and the setters that write a
 * field first ask PatchProxy whether a hotfix replaces them, and if so they return the dispatched
 * result instead of running their own body.
 */
package com.sankuai.meituan.mtlive;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.common.report.Reporter;
import com.sankuai.meituan.mtlive.common.report.ReporterAdapter;
import com.sankuai.meituan.mtlive.init.InitCallback;
import com.sankuai.meituan.mtlive.init.InitListener;
import com.sankuai.meituan.mtliveqos.QosManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MTLiveConfig {

    // Hotfix redirect, set by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Engine type value 0, returned by getDefaultEngineTypes as the only entry of its array.
     */
    public static final int DEFAULT_TYPE = 0;

    static {
        b.a("ff52b38de741d19cda1f9b8f1b383254");
    }

    /**
     * Unpatched, each call returns a new one-element array {0}, so a caller may change it without
     * affecting later calls; a loaded patch can return a different array instead.
     */
    public static int[] getDefaultEngineTypes() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The receiver passed is null because the method is static; when PatchProxy reports a
        // patch, the patch's int[] is returned and the default below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "6c0bb0cca48aa9237c781354eed8d82a", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(args, null, redirect, true, "6c0bb0cca48aa9237c781354eed8d82a");
        }
        return new int[] { DEFAULT_TYPE };
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it cannot be read by
     * reflection at run time; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineType {

    }

    /**
     * 上报回调
     */
    public Reporter reporter;

    /**
     * 初始化回调
     */
    public InitCallback initCallback;

    /**
     * 初始化监听
     */
    public InitListener initListener;

    /**
     * 是否开启，默认是关闭的
     */
    public boolean enabled;

    /**
     * Each Builder owns one config from the moment it is constructed. The setters change it in
     * place and return this for chaining, so later setter calls still affect an object that
     * build() already returned.
     */
    public static final class Builder {

        // Hotfix redirect, set by Robust patches
        public static ChangeQuickRedirect changeQuickRedirect;

        public MTLiveConfig config;

        public Builder() {
            config = new MTLiveConfig();
        }

        @Deprecated
        private Builder setLegacyEnabled(boolean enabled) {
            return this;
        }

        private Builder setEnabled(boolean enabled) {
            // The boolean is boxed as a Byte for the patch argument array, for example true
            // becomes Byte 1 and false becomes Byte 0.
            Object[] args = {new Byte(enabled ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5f543aa19149bbc733514b9148939233", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "5f543aa19149bbc733514b9148939233");
            }
            config.enabled = enabled;
            return this;
        }

        private Builder setReporter(Reporter reporter) {
            Object[] args = {reporter};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "c05f105ee2791279212ecc916f9b3fec", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "c05f105ee2791279212ecc916f9b3fec");
            }
            // QosManager is given the adapter before the field is stored, so QoS reporting
            // switches to this reporter as soon as the setter runs, even if build() is never
            // called.
            QosManager.setReporter(new ReporterAdapter(reporter));
            config.reporter = reporter;
            return this;
        }

        private Builder setInitCallback(InitCallback initCallback) {
            Object[] args = {initCallback};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2a26a9bb80111f9f592fff17021fd32b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "2a26a9bb80111f9f592fff17021fd32b");
            }
            config.initCallback = initCallback;
            return this;
        }

        private Builder setInitListener(InitListener initListener) {
            Object[] args = {initListener};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a0cf72f1b2c54177324271ceaa443971", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "a0cf72f1b2c54177324271ceaa443971");
            }
            config.initListener = initListener;
            return this;
        }

        /**
         * Returns the same instance the setters filled, not a copy.
         */
        private MTLiveConfig build() {
            return config;
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    private InitCallback getInitCallback() {
        return initCallback;
    }

    private InitListener getInitListener() {
        return initListener;
    }
}
