/*
 * Wraps an interface in a java.lang.reflect.Proxy. Its calls go first to globally registered
 * listeners, then to a per-proxy listener, then to a user implementation, and only without one to
 * a default implementation. A listener takes over a call by setting the ValueWrapper flag to true,
 * and its return value is then used. A Throwable raised while handling a call is logged and turned
 * into null, which a primitive return type receives as its zero value. The singleton holds the
 * global listener list, guarded by mListenersLock.
 */
package com.sankuai.xm.proxy;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ValueWrapper;
import com.sankuai.xm.log.BaseLog;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SafeInterfaceProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile SafeInterfaceProxy sInstance;
    /**
     * Guards mListeners; readers copy the list under it and call the listeners outside it.
     */
    public final Object mListenersLock = new Object();
    /**
     * Kept in registration order without duplicates (compared by equals), and asked in that order.
     */
    public List<OnSafeInterfaceListener> mListeners = new ArrayList<>();

    static {
        Paladin.record(-4564842521981501127L);
    }

    /**
     * Setting valueWrapper to true claims the call: the returned object becomes the call's result
     * and later handlers are skipped. Returning with it left false passes the call on.
     */
    public interface OnSafeInterfaceListener {
        Object invoke(ValueWrapper<Boolean> valueWrapper, Class cls, Object defaultImpl, Object udfImpl, Method method, Object[] args) throws Exception;
    }

    public static SafeInterfaceProxy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a94fa917c7d84628800b1af1d3adc50", 6917529027641081856L)) {
            return (SafeInterfaceProxy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a94fa917c7d84628800b1af1d3adc50");
        }
        if (sInstance == null) {
            synchronized (SafeInterfaceProxy.class) {
                if (sInstance == null) {
                    sInstance = new SafeInterfaceProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Handler for one proxy, holding the interface, both implementations and the optional
     * per-proxy listener given to newSafeInterface.
     */
    private class DynamicProxyImpl implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public OnSafeInterfaceListener mCallback;
        public Class mClazz;
        public Object mDefaultImpl;
        public Object mUdfImpl;

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object result = SafeInterfaceProxy.this.invokeDeal(this.mClazz, this.mDefaultImpl, this.mUdfImpl, this.mCallback, method, args);
            // A primitive return type cannot take the null of a failed call: it gets its default value.
            Class<?> type = method.getReturnType();
            // A one-element array of a primitive type is zero-filled, so element 0 is the boxed
            // default: 0 for int, false for boolean. void is excluded because a void array cannot
            // be created.
            return result == null && type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : result;
        }

        private DynamicProxyImpl(Class cls, Object defaultImpl, Object udfImpl, OnSafeInterfaceListener onSafeInterfaceListener) {
            Object[] objArr = {SafeInterfaceProxy.this, cls, defaultImpl, udfImpl, onSafeInterfaceListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc08e2d16120fb56e874cc220497ea56", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc08e2d16120fb56e874cc220497ea56");
                return;
            }
            this.mClazz = cls;
            this.mDefaultImpl = defaultImpl;
            this.mUdfImpl = udfImpl;
            this.mCallback = onSafeInterfaceListener;
        }
    }

    /**
     * Null is ignored, and a listener already present is not added twice.
     */
    public void registerListener(OnSafeInterfaceListener onSafeInterfaceListener) {
        Object[] objArr = {onSafeInterfaceListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a705040add5a09ca60ce95a756336d9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a705040add5a09ca60ce95a756336d9");
        } else if (onSafeInterfaceListener == null) {
        } else {
            synchronized (this.mListenersLock) {
                if (!this.mListeners.contains(onSafeInterfaceListener)) {
                    this.mListeners.add(onSafeInterfaceListener);
                }
            }
        }
    }

    /**
     * Null is ignored; otherwise the first equal entry is removed.
     */
    public void unregisterListener(OnSafeInterfaceListener onSafeInterfaceListener) {
        Object[] objArr = {onSafeInterfaceListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "624f2138bee214c3ed4dc7117ca04dce", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "624f2138bee214c3ed4dc7117ca04dce");
        } else if (onSafeInterfaceListener == null) {
        } else {
            synchronized (this.mListenersLock) {
                this.mListeners.remove(onSafeInterfaceListener);
            }
        }
    }

    /**
     * Asks each global listener in order with the shared valueWrapper, and the first one that
     * leaves it true ends the loop with its result. Returns null when none claims the call or when
     * a listener throws; a listener that sets the flag and then throws still ends the call, with
     * null.
     */
    private Object notifyListener(ValueWrapper<Boolean> valueWrapper, Class cls, Object defaultImpl, Object udfImpl, Method method, Object[] args) {
        Object[] objArr = {valueWrapper, cls, defaultImpl, udfImpl, method, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4ce874b82cf94434aa1c73dfee01e99", 6917529027641081856L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4ce874b82cf94434aa1c73dfee01e99");
        }
        try {
            // Working on a copy lets listeners register or unregister during the loop without the
            // lock being held and without disturbing the iterator.
            ArrayList arrayList = new ArrayList();
            synchronized (this.mListenersLock) {
                arrayList.addAll(this.mListeners);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                OnSafeInterfaceListener onSafeInterfaceListener = (OnSafeInterfaceListener) it.next();
                if (onSafeInterfaceListener != null) {
                    Object invoke = onSafeInterfaceListener.invoke(valueWrapper, cls, defaultImpl, udfImpl, method, args);
                    if (valueWrapper.getValue().booleanValue()) {
                        return invoke;
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            BaseLog.e(e, "SafeInterfaceProxy::notifyListener");
            return null;
        }
    }

    /**
     * Same as the four-argument form, with no per-proxy listener.
     */
    public <T> T newSafeInterface(Class cls, Object defaultImpl, Object udfImpl) {
        Object[] objArr = {cls, defaultImpl, udfImpl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d56c0ead00ff0b91159a5112ba217b59", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d56c0ead00ff0b91159a5112ba217b59");
        }
        return (T) newSafeInterface(cls, defaultImpl, udfImpl, null);
    }

    /**
     * Returns null if both implementations are null or if proxy creation throws, for instance when
     * cls is not an interface. The cast to T is unchecked.
     */
    public <T> T newSafeInterface(Class cls, Object defaultImpl, Object udfImpl, OnSafeInterfaceListener onSafeInterfaceListener) {
        Object[] objArr = {cls, defaultImpl, udfImpl, onSafeInterfaceListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2053773802ac83cef799deeb94bc464c", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2053773802ac83cef799deeb94bc464c");
        }
        try {
            if (defaultImpl == null && udfImpl == null) {
                BaseLog.e("SafeInterfaceProxy::newSafeInterface impl is null");
                return null;
            }
            // The proxy implements only cls; Object methods such as toString, equals and hashCode
            // also reach the handler.
            T t = (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new DynamicProxyImpl(cls, defaultImpl, udfImpl, onSafeInterfaceListener));
            if (t == null) {
                BaseLog.e("SafeInterfaceProxy::newSafeInterface fail");
            }
            return t;
        } catch (Throwable e) {
            BaseLog.e(e, "SafeInterfaceProxy::newSafeInterface");
            return null;
        }
    }

    /**
     * Precedence is global listeners, then the per-proxy listener, then udfImpl, then defaultImpl.
     * With udfImpl set, defaultImpl is never called, even when udfImpl's method throws; that
     * exception is logged and null is returned.
     */
    private Object invokeDeal(Class cls, Object defaultImpl, Object udfImpl, OnSafeInterfaceListener onSafeInterfaceListener, Method method, Object[] args) {
        Object[] objArr = {cls, defaultImpl, udfImpl, onSafeInterfaceListener, method, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "723fe3b780f80b6757cb1fd7cf2560ad", 6917529027641081856L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "723fe3b780f80b6757cb1fd7cf2560ad");
        }
        try {
            // One flag, starting false, shared by every listener step of this call.
            ValueWrapper valueWrapper = new ValueWrapper(Boolean.FALSE);
            Object notifyListener = notifyListener(valueWrapper, cls, defaultImpl, udfImpl, method, args);
            if (((Boolean) valueWrapper.getValue()).booleanValue()) {
                return notifyListener;
            }
            // Consulted only when no global listener claimed the call.
            if (onSafeInterfaceListener != null) {
                Object invoke = onSafeInterfaceListener.invoke(valueWrapper, cls, defaultImpl, udfImpl, method, args);
                if (((Boolean) valueWrapper.getValue()).booleanValue()) {
                    return invoke;
                }
            }
            if (udfImpl != null) {
                // method belongs to cls, so the implementation must implement cls, or
                // Method.invoke throws; that exception is logged and turned into null.
                return method.invoke(udfImpl, args);
            }
            if (defaultImpl != null) {
                return method.invoke(defaultImpl, args);
            }
            BaseLog.e("SafeInterfaceProxy::invokeDeal defaultImpl is null");
            return null;
        } catch (Throwable e) {
            BaseLog.e(e, "SafeInterfaceProxy::invokeDeal");
            return null;
        }
    }
}
