/*
 * Stand-in for the hot-patch library's redirect (com.meituan.robust): the app ships no patch, so
 * nothing sets one and every PatchProxy check takes the normal path.
 */
package com.meituan.robust;

/** A patch for some methods of a class: says which calls it takes over and runs them. */
public interface ChangeQuickRedirect {
    boolean isSupported(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}
