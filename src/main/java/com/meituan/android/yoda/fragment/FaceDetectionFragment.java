package com.meituan.android.yoda.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.device.FaceCamera;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.enterprise.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Face step: once the camera is allowed, the face detector looks for a face; the frame it found
 * is sent (JPEG, base64) to verify. A face the server refuses starts the detection again.
 */
public abstract class FaceDetectionFragment extends BaseFragment {
    private static final String PRIVACY_TOKEN = "yoda-face";

    public TextView tipsView;
    /** The last frame sent, kept for a new upload. */
    public String faceImage;
    private FaceCamera camera;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_face_detection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = view.findViewById(R.id.yoda_face_tips);
        camera = new FaceCamera(480, 640);
        bindChooseOtherType(view, R.id.yoda_face_choose_other_type, null, null);
        PermissionGuard guard = Privacy.createPermissionGuard();
        if (guard.checkPermission(getContext(), "Camera", PRIVACY_TOKEN) > 0) {
            startDetection();
        } else {
            guard.requestPermission(getActivity(), "Camera", PRIVACY_TOKEN, (permission, result) -> {
                if (result > 0) {
                    startDetection();
                } else if (getView() != null) {
                    tipsView.setText(R.string.yoda_face_verify_permission_message);
                }
            });
        }
    }

    public void startDetection() {
        tipsView.setText(R.string.yoda_face_verify_tips);
        camera.start(frame -> {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            faceImage = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
            uploadFace();
        });
    }

    public void uploadFace() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("faceImage", faceImage);
        verify(params, requestCode);
    }

    @Override
    public void onVerifySuccess(String requestCode, String responseCode) {
        hideLoading();
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        hideLoading();
        if (!handleError(requestCode, error, true)) {
            if (shouldShowErrorToast(requestCode, error)) {
                showError(error);
            }
            startDetection();
        }
    }

    @Override
    public void onNextVerify(String requestCode, int type, @Nullable Bundle extras) {
        hideLoading();
    }

    @Override
    public void onSwitchVerify(String requestCode, int type, @Nullable Bundle extras) {
        hideLoading();
    }

    @Override
    public void onVerifyCancel(String requestCode) {
        hideLoading();
    }

    @Override
    public void releaseResources() {
        if (camera != null) {
            camera.stop();
        }
    }
}
