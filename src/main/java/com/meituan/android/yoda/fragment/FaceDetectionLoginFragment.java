/*
 * Adds a recovery path to the face step for uploads that fail on the network. onVerifyError shows
 * the "send again" view and posts UploadFailDialogTask, whose dialog either uploads the kept frame
 * again through handleFallback or hides that view and starts detection anew. The retrying flag
 * keeps these paths to one upload at a time, and both verdict hooks and both dialog buttons clear
 * it. releaseResources drops pending posts and closes an open dialog once the view goes.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.dialog.TipsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

/**
 * Face step of a sign-in: when the frame does not reach the server, a dialog offers to send the
 * same frame again or to detect anew, and "send again" stays on the page.
 */
public abstract class FaceDetectionLoginFragment extends FaceDetectionFragment {
    /** A new upload of the same frame is under way. */
    public boolean retrying;
    /** "Send again": shown while an upload has failed. */
    public View fallbackView;
    /** The text of the button that detects anew. */
    public String retryView;
    /**
     * Built once in onViewCreated and reused for each failure; UploadFailDialogTask sets its text
     * and buttons again every time it runs.
     */
    private TipsDialog dialogBuilder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fallbackView = view.findViewById(R.id.yoda_face_fallback);
        // Taps go through handleFallback, so a tap made while an upload is under way is ignored.
        fallbackView.setOnClickListener(v -> handleFallback(this, v));
        retryView = getString(R.string.yoda_face_verify_detect_again);
        dialogBuilder = new TipsDialog(getActivity());
    }

    @Override
    public void onVerifySuccess(String requestCode, String responseCode) {
        // A verdict ends the upload, so the flag is cleared first; left set, it would make the
        // next "send again" tap do nothing.
        retrying = false;
        super.onVerifySuccess(requestCode, responseCode);
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        retrying = false;
        // On a network error the base hook is skipped and the dialog lets the user choose. Posting
        // it shows the dialog on a later main-thread pass, after this callback returns.
        if (ErrorConfig.isNetworkError(error)) {
            fallbackView.setVisibility(View.VISIBLE);
            handler.post(new UploadFailDialogTask(this));
            return;
        }
        super.onVerifyError(requestCode, error);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Dropping pending posts keeps UploadFailDialogTask and the posted resetState from running
        // after the view has gone.
        handler.removeCallbacksAndMessages(null);
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    static TipsDialog getDialogBuilder(FaceDetectionLoginFragment fragment) {
        return fragment.dialogBuilder;
    }

    static Handler getHandler(FaceDetectionLoginFragment fragment) {
        return fragment.handler;
    }

    /**
     * "Detect again": the "send again" view is hidden, because a fresh detection replaces the kept
     * frame.
     */
    static void restartDetection(FaceDetectionLoginFragment fragment) {
        fragment.fallbackView.setVisibility(View.GONE);
        fragment.startDetection();
    }

    /** "Send again": the kept frame goes to the server once more. */
    static void handleFallback(FaceDetectionLoginFragment fragment, View view) {
        // A second tap, or a retry from the dialog that did not clear the flag, returns here
        // without sending.
        if (fragment.retrying) {
            return;
        }
        fragment.retrying = true;
        fragment.fallbackView.setVisibility(View.GONE);
        fragment.uploadFace();
    }

    // Shows the dialog offered when the face image upload failed.
    public static final class UploadFailDialogTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final FaceDetectionLoginFragment fragment;

        public UploadFailDialogTask(FaceDetectionLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            this.fragment.hideLoading();
            // The dialog is null only before onViewCreated has run.
            if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment) != null) {
                if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment).isShowing()) {
                    // An open dialog is dismissed before it is set up again, so a second failure
                    // shows one freshly configured dialog.
                    FaceDetectionLoginFragment.getDialogBuilder(this.fragment).dismiss();
                }
                // Positive button: send the same frame again. Negative button, labelled with the
                // text kept in retryView: detect anew. The dismiss listener is cleared so that no
                // earlier one fires.
                FaceDetectionLoginFragment.getDialogBuilder(this.fragment).setMessage(DisplayUtils.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setImageVisibility(View.GONE).setPositiveButton(DisplayUtils.getString(R.string.yoda_face_verify_retry), 17, clicked -> onRetryClick(this, clicked)).setNegativeButton(this.fragment.retryView, 17, clicked -> onCancelClick(this, clicked)).setOnDismissListener(null).show();
            }
        }

        public static void onCancelClick(UploadFailDialogTask task, View v) {
            // When PatchProxy.isSupport reports a redirect for this method,
            // PatchProxy.accessDispatch runs in place of the body; resetState and onRetryClick
            // follow the same pattern.
            if (!PatchProxy.isSupport(new Object[]{task, v}, null, changeQuickRedirect, true, "9c8e71edbebcda4d69a51c344ef782c4", 4611686018427387904L)) {
                // The reset is posted, so it runs after the click has been handled.
                FaceDetectionLoginFragment.getHandler(task.fragment).post(() -> resetState(task));
            } else {
                PatchProxy.accessDispatch(new Object[]{task, v}, null, changeQuickRedirect, true, "9c8e71edbebcda4d69a51c344ef782c4");
            }
        }

        private static void resetState(UploadFailDialogTask task) {
            if (!PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "0b5289eeae156aa6d6ae9453a8e0740d", 4611686018427387904L)) {
                FaceDetectionLoginFragment.getDialogBuilder(task.fragment).dismiss();
                // Cleared before detection restarts, so the next failure can offer "send again"
                // once more.
                task.fragment.retrying = false;
                FaceDetectionLoginFragment.restartDetection(task.fragment);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "0b5289eeae156aa6d6ae9453a8e0740d");
        }

        public static void onRetryClick(UploadFailDialogTask task, View v) {
            if (!PatchProxy.isSupport(new Object[]{task, v}, null, changeQuickRedirect, true, "dab848d38e8b91a3e45edb536c570d5b", 4611686018427387904L)) {
                FaceDetectionLoginFragment.getDialogBuilder(task.fragment).dismiss();
                // Cleared first because handleFallback returns early while it is set. With
                // retrying true, the call would upload nothing and the dialog would already be
                // gone.
                task.fragment.retrying = false;
                FaceDetectionLoginFragment.handleFallback(task.fragment, task.fragment.fallbackView);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{task, v}, null, changeQuickRedirect, true, "dab848d38e8b91a3e45edb536c570d5b");
        }
    }
}
