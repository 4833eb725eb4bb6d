/*
 * A weak reference to a watched object, tagged with a key, a name and the activity-creation count
 * at the time watching began. Once the referent has been collected, get() returns null, and that
 * is how the watcher can tell whether the object was collected.
 */
package com.meituan.banma.probe.ActivityLeak.watcher;

import android.support.annotation.Keep;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 继承系统 {@link WeakReference}，用于检测是否被回收；
 * 增加了防止android类混淆时被剔除的注解
 */
@Keep
public class KeyedWeakReference extends WeakReference<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    //弱引用对象的key
    public String key;

    //弱引用的被引用对象的名字
    public String name;

    //加入检测时的活跃Activity的count
    public long lastCreatedActivityCount;

    static {
        Paladin.record("11c72535345bc726717b71beac664b84");
    }

    /**
     * Java requires super(referent) to run first, so the referent is held weakly even when a
     * Robust patch replaces the rest of the constructor.
     */
    public KeyedWeakReference(Object referent, String key, String name, long lastCreatedActivityCount) {
        super(referent);
        // Robust 补丁分发
        Object[] args = {referent, key, name, Long.valueOf(lastCreatedActivityCount)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4841fa049469a6b7d738b196a63910e5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4841fa049469a6b7d738b196a63910e5");
            return;
        }
        this.key = key;
        this.name = name;
        this.lastCreatedActivityCount = lastCreatedActivityCount;
    }
}
