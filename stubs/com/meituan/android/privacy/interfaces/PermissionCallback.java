/* Stand-in for the privacy library's permission callback (com.meituan.android.privacy.interfaces). */
package com.meituan.android.privacy.interfaces;

public interface PermissionCallback {
    /** result above 0: granted; 0 or below: refused. */
    void onResult(String permission, int result);
}
