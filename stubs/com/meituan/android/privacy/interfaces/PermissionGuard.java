/*
 * Stand-in for the privacy library's permission guard (com.meituan.android.privacy.interfaces):
 * checks and requests go to Android. A request is answered through a small headless fragment that
 * receives the system's result.
 */
package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class PermissionGuard {
    /** Granted. */
    public static final int GRANTED = 1;
    /** Refused. */
    public static final int DENIED = -1;

    static String toAndroid(String permission) {
        if ("Microphone".equals(permission)) {
            return Manifest.permission.RECORD_AUDIO;
        }
        if ("Camera".equals(permission)) {
            return Manifest.permission.CAMERA;
        }
        return permission;
    }

    public int checkPermission(Context context, String permission, String token) {
        Log.d("PermissionGuard", "check " + permission + " for " + token);
        return context.checkSelfPermission(toAndroid(permission)) == PackageManager.PERMISSION_GRANTED ? GRANTED : DENIED;
    }

    public void requestPermission(Activity activity, String permission, String token, PermissionCallback callback) {
        Log.d("PermissionGuard", "request " + permission + " for " + token);
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "privacy_request").commitAllowingStateLoss();
    }

    /** Asks once it is attached, hands the answer to the callback and removes itself. */
    public static final class RequestFragment extends Fragment {
        String permission;
        PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (callback != null && permission != null) {
                requestPermissions(new String[]{toAndroid(permission)}, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            PermissionCallback answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer.onResult(permission, granted ? GRANTED : DENIED);
        }
    }
}
