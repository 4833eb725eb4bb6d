package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

// Shows the dialog offered when the face image upload failed.
public final class FaceDetectionLoginFragment$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final FaceDetectionLoginFragment this$0;

    public FaceDetectionLoginFragment$3(FaceDetectionLoginFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void run() {
        // Progress is hidden first in every case; without a dialog builder, hiding it is all this
        // run does.
        this.this$0.hideLoading();
        if (FaceDetectionLoginFragment.getDialogBuilder(this.this$0) != null) {
            // An open dialog is dismissed before the builder is reconfigured, then shown once with
            // the new content.
            if (FaceDetectionLoginFragment.getDialogBuilder(this.this$0).isShowing()) {
                FaceDetectionLoginFragment.getDialogBuilder(this.this$0).dismiss();
            }
            // The positive button runs onRetryClick and the negative button runs onCancelClick.
            // The dismiss listener is cleared so no earlier listener fires when either button
            // dismisses the dialog.
            FaceDetectionLoginFragment.getDialogBuilder(this.this$0).setMessage(DisplayUtils.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setImageVisibility(8).setPositiveButton(DisplayUtils.getString(R.string.yoda_face_verify_retry), 17, clicked -> onRetryClick(this, clicked)).setNegativeButton(this.this$0.retryView, 17, clicked -> onCancelClick(this, clicked)).setOnDismissListener(null).show();
        }
    }

    public static void onCancelClick(FaceDetectionLoginFragment$3 faceDetectionLoginFragment3, View v) {
        // When a patch is installed for this method, PatchProxy runs it instead of the body.
        if (!PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment3, v}, null, changeQuickRedirect, true, "9c8e71edbebcda4d69a51c344ef782c4", 4611686018427387904L)) {
            // The reset is posted to the fragment's handler, so it runs after this click callback
            // returns.
            FaceDetectionLoginFragment.getHandler(faceDetectionLoginFragment3.this$0).post(() -> resetState(faceDetectionLoginFragment3));
        } else {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment3, v}, null, changeQuickRedirect, true, "9c8e71edbebcda4d69a51c344ef782c4");
        }
    }

    /**
     * Dismisses the dialog, clears retrying and restarts face detection on the same fragment.
     */
    private static void resetState(FaceDetectionLoginFragment$3 faceDetectionLoginFragment3) {
        if (!PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment3}, null, changeQuickRedirect, true, "0b5289eeae156aa6d6ae9453a8e0740d", 4611686018427387904L)) {
            FaceDetectionLoginFragment.getDialogBuilder(faceDetectionLoginFragment3.this$0).dismiss();
            faceDetectionLoginFragment3.this$0.retrying = false;
            FaceDetectionLoginFragment.restartDetection(faceDetectionLoginFragment3.this$0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment3}, null, changeQuickRedirect, true, "0b5289eeae156aa6d6ae9453a8e0740d");
    }

    /**
     * Runs directly in the click: dismisses the dialog, clears retrying, then hands fallbackView
     * to handleFallback.
     */
    public static void onRetryClick(FaceDetectionLoginFragment$3 faceDetectionLoginFragment3, View v) {
        if (!PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment3, v}, null, changeQuickRedirect, true, "dab848d38e8b91a3e45edb536c570d5b", 4611686018427387904L)) {
            FaceDetectionLoginFragment.getDialogBuilder(faceDetectionLoginFragment3.this$0).dismiss();
            faceDetectionLoginFragment3.this$0.retrying = false;
            FaceDetectionLoginFragment.handleFallback(faceDetectionLoginFragment3.this$0, faceDetectionLoginFragment3.this$0.fallbackView);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment3, v}, null, changeQuickRedirect, true, "dab848d38e8b91a3e45edb536c570d5b");
    }
}
