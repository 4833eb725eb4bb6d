/*
 * Shows a two-button alert; the positive button opens the system's details-settings screen for
 * this app's package, where the user can grant a refused permission, and the negative button only
 * closes the alert.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/** Asks the user to grant a refused permission in the app's system settings page. */
public final class OpenDetailPageUtil {
    private OpenDetailPageUtil() {
    }

    public static void showOpenDetailDialog(Activity activity, String title, String message, String positive, String negative) {
        // Nothing is built when ActivityUtils.isFinishing reports true, so no alert is attached to
        // a page that is going away.
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(negative, null)
                .show();
    }
}
