package com.meituan.android.mtnb.system;

/** Hears whether the contacts permissions were granted. */
public interface OnGetContactPermissionListener {
    void onGetContactPermission(boolean permission);
}
