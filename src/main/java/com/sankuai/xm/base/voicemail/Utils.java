/*
 * Small helpers for voice recording: random file names, permission checks for the running process,
 * and joining a folder with a file name.
 */
package com.sankuai.xm.base.voicemail;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.UUID;

public class Utils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(3590144064051274794L);
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean checkSelfAudioRecordPermission(Context context) {
        return checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Returns false for a null context or empty permission name instead of throwing; the check
     * uses this process's pid and uid, so it reflects what the running app holds.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        boolean ret = false;
        if (context == null || TextUtils.isEmpty(permission)) {
            return ret;
        }
        if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager
                .PERMISSION_GRANTED) {
            ret = true;
        }
        return ret;
    }

    /**
     * Adds a slash only when the root lacks one: ("/a", "b.amr") and ("/a/", "b.amr") both give
     * "/a/b.amr". An empty root comes back unchanged and an empty child gives the root with a
     * trailing slash; a leading slash on child is kept, so ("/a", "/b") gives "/a//b".
     */
    public static String makePath(String root, String child) {
        if (TextUtils.isEmpty(root)) {
            return root;
        }
        if (!root.endsWith("/")) {
            root = root + "/";
        }
        if (TextUtils.isEmpty(child)) {
            return root;
        }
        return root + child;
    }

}
