/*
 * Asks for the read and write contacts permissions as soon as it is created, passes the outcome to
 * a listener, and then closes. The listener is fetched from MTNB using a key found in the intent's
 * REQUEST_CONTACTS extra. The result arrives in onRequestPermissionsResult, which reports a single
 * grant-or-deny flag and then finishes.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.mtnb.MTNB;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestPermissionActivity extends Activity {
    public static final int REQUEST_CONTACT_PERMISSION = 0;
    public static final String REQUEST_CONTACTS = "request_contacts_permission"; // 用于请求系统联系人权限
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if the intent is missing or the fetched object is not an
     * OnGetContactPermissionListener; in that case the permission result is dropped silently.
     */
    public OnGetContactPermissionListener listener;

    static {
        b.a("f79be6aa2a87973a994e20bfd5a14c20");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The intent extra holds the key under which MTNB keeps the listener object.
            Object object = MTNB.getAndRemoveListenerObject(getIntent().
                    getStringExtra(REQUEST_CONTACTS));
            if (object instanceof OnGetContactPermissionListener) {
                listener = (OnGetContactPermissionListener) object;
            }
        }
        // The request is made even when no listener was found; request code 0 is what lets
        // onRequestPermissionsResult recognize the reply.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS}, REQUEST_CONTACT_PERMISSION);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CONTACT_PERMISSION:
                // PermissionUtils.verifyPermissions decides from grantResults whether both
                // contacts permissions count as granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    requestCallback(true);    // 允许读写联系人
                } else {                      // 拒绝读写联系人权限
                    requestCallback(false);
                }
                // The activity finishes only for REQUEST_CONTACT_PERMISSION; replies with any
                // other request code leave it open.
                finish();
                break;
        }
    }

    /**
     * 申请系统权限的结果回调
     *
     * @param isGrant 是否允许开启读写系统联系人权限
     */
    private void requestCallback(boolean isGrant) {
        Object[] os = {new Byte(isGrant ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RequestPermissionActivity.changeQuickRedirect;
        // If a patch accepts the call, the listener below is not notified from here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9152bdd94ed6fd5edcc4450b677f85d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9152bdd94ed6fd5edcc4450b677f85d0");
            return;
        }
        if (listener != null) {
            listener.onGetContactPermission(isGrant);
        }
    }
}
