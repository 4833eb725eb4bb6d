/*
 * Stand-in for the privacy library (com.meituan.android.privacy.interfaces): its permission guard
 * asks Android itself. The guard's names ("Microphone", "Camera") map to Android permissions; the
 * token that names the calling business is only logged.
 */
package com.meituan.android.privacy.interfaces;

public final class Privacy {
    private Privacy() {
    }

    public static PermissionGuard createPermissionGuard() {
        return new PermissionGuard();
    }
}
