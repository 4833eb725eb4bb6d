package com.sankuai.xm.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses dialogs without failing when their activity is gone.
 */
public class DialogUtils {
    public static void showDialog(Dialog dialog) {
        showDialog(dialog, dialog == null ? null : dialog.getContext());
    }

    /**
     * Shows the dialog unless the activity behind context is finishing or destroyed.
     */
    public static void showDialog(Dialog dialog, Context context) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = getActivity(context);
        if (activity != null && !ActivityUtils.isValidActivity(activity)) {
            return;
        }
        dialog.show();
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window is already gone
            }
        }
    }
}
