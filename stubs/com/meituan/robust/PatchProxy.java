/*
 * Stand-in for the hot-patch library's dispatcher (com.meituan.robust): a call goes to a patch only
 * when a ChangeQuickRedirect is set and accepts it.
 */
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                    boolean isStatic, String methodId, long flags) {
        return redirect != null && redirect.isSupported(methodId, args);
    }

    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                        boolean isStatic, String methodId) {
        return redirect.accessDispatch(methodId, args);
    }
}
