/*
 * Runnable for the case where some permissions are still missing: setNeedGrantedPermissions stores
 * that list before run is called, and the base run does nothing, so subclasses supply the
 * reaction.
 */
package com.sankuai.xm.base.util.permission;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * Describe:权限拒绝后的task
 */
public class PermissionDeniedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<String> needGrantedPermissions;

    static {
        Paladin.record(-2353658845013796076L);
    }

    public void setNeedGrantedPermissions(ArrayList<String> needGrantedPermissions) {
        this.needGrantedPermissions = needGrantedPermissions;
    }

    @Override
    public void run() {
    }
}
