package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.HostCallback;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventLogger;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A check shown as a dialog over the verification page (the picture and gesture checks). The
 * listeners in responseListeners hear its end; a pass is reported once the user has seen it.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /** How long a pass stays on screen before the dialog reports it and closes. */
    public static final long SUCCESS_SHOWN_MILLIS = 1000;

    public String requestCode;
    public String action;
    public String tag = getClass().getSimpleName();
    /** Extra fields for the dialog's info and verify requests. */
    public Map<String, String> extraParams = new HashMap<>();
    /** Run when the check is handed on to another request and the new page has been asked for. */
    public Runnable launchCallback;
    /** Hears the outcome of a check handed on to another request. */
    public YodaResponseListener resultCallback;
    public List<WeakReference<YodaResponseListener>> responseListeners = new ArrayList<>();

    private final Handler resultHandler = new Handler(Looper.getMainLooper());

    /** Takes the server's verdict on the dialog's answer. */
    public final ResponseListener<YodaResult> verifyListener = new ResponseListener<YodaResult>() {
        @Override
        public void onStart(String code) {
            showLoading(code);
        }

        @Override
        public void onSuccess(String code, @NonNull YodaResult result) {
            hideLoading(code);
            Object next = result.data == null ? null : result.data.get("next");
            if (next instanceof Number) {
                onNextVerify(code, ((Number) next).intValue(), null);
                finish();
                if (getActivity() instanceof HostCallback) {
                    ((HostCallback) getActivity()).onNextStep(((Number) next).intValue());
                }
                return;
            }
            Object responseCode = result.data == null ? null : result.data.get("response_code");
            String proof = responseCode == null ? null : responseCode.toString();
            onVerifySuccess(code, proof);
            resultHandler.postDelayed(() -> {
                finish();
                for (WeakReference<YodaResponseListener> listener : responseListeners) {
                    if (listener.get() != null) {
                        listener.get().onYodaResponse(code, proof);
                    }
                }
            }, SUCCESS_SHOWN_MILLIS);
        }

        @Override
        public void onError(String code, @NonNull Error error) {
            hideLoading(code);
            onVerifyError(code, error);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCode = getArguments().getString(BaseFragment.ARG_REQUEST_CODE);
            action = getArguments().getString(BaseFragment.ARG_ACTION);
        }
    }

    @Override
    public void onDestroyView() {
        resultHandler.removeCallbacksAndMessages(null);
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled();
    }

    public abstract int getType();

    public String getPageCid() {
        return "";
    }

    /** Sends the encrypted answer. */
    public abstract void verify(String behavior);

    /** The type and action of the dialog's verify, with its extra fields. */
    public Map<String, String> getVerifyParams() {
        Map<String, String> params = new HashMap<>(extraParams);
        params.put("id", String.valueOf(getType()));
        if (action != null) {
            params.put(BaseFragment.ARG_ACTION, action);
        }
        return params;
    }

    public EventLogger.EventInfo buildEvent(String bid) {
        return new EventLogger.EventInfo(this, bid, getPageCid());
    }

    /** The user closes the check: it is cancelled. */
    public void close() {
        finish();
        cancelled();
    }

    private void cancelled() {
        resultHandler.removeCallbacksAndMessages(null);
        onVerifyCancel(requestCode);
        for (WeakReference<YodaResponseListener> listener : responseListeners) {
            if (listener.get() != null) {
                listener.get().onCancel(requestCode);
            }
        }
    }

    /** Closes the dialog; its listeners are told by the caller when they must be. */
    public void finish() {
        dismissAllowingStateLoss();
    }

    // ---- hooks

    public void onVerifySuccess(String requestCode, String responseCode) {
    }

    public void onVerifyError(String requestCode, Error error) {
    }

    public void onVerifyCancel(String requestCode) {
    }

    public void onNextVerify(String requestCode, int type, @Nullable Bundle extras) {
    }

    public void showLoading(String requestCode) {
    }

    public void hideLoading(String requestCode) {
    }

    public void releaseResources() {
    }
}
