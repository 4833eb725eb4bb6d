package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.dialog.TipsDialog;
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
    private TipsDialog dialogBuilder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fallbackView = view.findViewById(R.id.yoda_face_fallback);
        fallbackView.setOnClickListener(v -> handleFallback(this, v));
        retryView = getString(R.string.yoda_face_verify_detect_again);
        dialogBuilder = new TipsDialog(getActivity());
    }

    @Override
    public void onVerifySuccess(String requestCode, String responseCode) {
        retrying = false;
        super.onVerifySuccess(requestCode, responseCode);
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        retrying = false;
        if (ErrorConfig.isNetworkError(error)) {
            fallbackView.setVisibility(View.VISIBLE);
            handler.post(new FaceDetectionLoginFragment$3(this));
            return;
        }
        super.onVerifyError(requestCode, error);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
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

    static void restartDetection(FaceDetectionLoginFragment fragment) {
        fragment.fallbackView.setVisibility(View.GONE);
        fragment.startDetection();
    }

    /** "Send again": the kept frame goes to the server once more. */
    static void handleFallback(FaceDetectionLoginFragment fragment, View view) {
        if (fragment.retrying) {
            return;
        }
        fragment.retrying = true;
        fragment.fallbackView.setVisibility(View.GONE);
        fragment.uploadFace();
    }
}
