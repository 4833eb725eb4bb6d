/*
 * Base class for connection-bound plugins that store an integer type, a connection manager and a
 * list of listeners of type T. Callers register and unregister listeners on that list. In the
 * constructor and in both listener methods, when PatchProxy reports that a patch supports the
 * call, the call is dispatched through it and the normal body is skipped.
 */
package com.sankuai.xm.login.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.manager.BaseConnectionListener;
import com.sankuai.xm.login.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlugin<T> extends BaseConnectionListener implements IPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int mType;
    public ConnectionManager mConnectManager;
    //用来管理插件的各个回调
    public List<T> mPluginListeners;

    public AbstractPlugin(int type, ConnectionManager connectManager) {
        Object[] args = {new Integer(type), connectManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch path is taken, this constructor returns before mType, mConnectManager and
        // mPluginListeners are assigned.
        if (PatchProxy.isSupport(args, this, redirect, false, "58c22d14e9d524183f438325840c28e6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "58c22d14e9d524183f438325840c28e6");
            return;
        }
        mType = type;
        mConnectManager = connectManager;
        mPluginListeners = new ArrayList<>();
    }

    public void registerListener(T listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ccbf2043a1d7672a2fc8d8c0eb88a560", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ccbf2043a1d7672a2fc8d8c0eb88a560");
            return;
        }
        // Checking and adding under one lock on the list keeps each listener at most once, so a
        // second registration is a no-op.
        synchronized (mPluginListeners) {
            if (!mPluginListeners.contains(listener)) {
                mPluginListeners.add(listener);
            }
        }
    }

    public void unregisterListener(T listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a1ce82920bac9829ac34db551b20d11e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a1ce82920bac9829ac34db551b20d11e");
            return;
        }
        synchronized (mPluginListeners) {
            // Removing a listener that was never registered leaves the list unchanged.
            mPluginListeners.remove(listener);
        }
    }

    @Override
    public int getType() {
        // Returns the type given to the constructor.
        return mType;
    }
}
