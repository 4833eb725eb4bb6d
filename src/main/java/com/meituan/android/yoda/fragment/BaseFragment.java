package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.interfaces.HostCallback;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventLogger;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.callbacks.VerifyRequest;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of a verification, shown in the verification page for its type. It reads its request
 * code (and action) from the arguments, asks the server for what it shows ("info"), sends the
 * user's answer ("verify") and hears the outcome in the onVerify hooks; the page is told the end.
 */
public abstract class BaseFragment extends Fragment {
    public static final String ARG_REQUEST_CODE = "request_code";
    public static final String ARG_ACTION = "action";

    public String requestCode;
    public String action;
    public String tag = getClass().getSimpleName();
    /** The page hosting the step; null when the step is shown elsewhere. */
    public HostCallback hostCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Takes the server's answer to the step's verify and gives it to the hooks, then to the page. */
    public final ResponseListener<YodaResult> verifyListener = new ResponseListener<YodaResult>() {
        @Override
        public void onStart(String code) {
            onRequestStart(code);
        }

        @Override
        public void onSuccess(String code, @NonNull YodaResult result) {
            Map<String, Object> data = result.data;
            Object next = data == null ? null : data.get("next");
            if (next instanceof Number) {
                int type = ((Number) next).intValue();
                onNextVerify(code, type, null);
                if (hostCallback != null) {
                    hostCallback.onNextStep(type);
                }
                return;
            }
            Object message = data == null ? null : data.get("message");
            if (message != null) {
                onMessage(message.toString());
            }
            Object responseCode = data == null ? null : data.get("response_code");
            String proof = responseCode == null ? null : responseCode.toString();
            onVerifySuccess(code, proof);
            onReset(true);
            if (hostCallback != null) {
                hostCallback.onYodaResponse(code, proof);
            }
        }

        @Override
        public void onError(String code, @NonNull Error error) {
            onVerifyError(code, error);
            onReset(false);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostCallback = context instanceof HostCallback ? (HostCallback) context : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCode = getArguments().getString(ARG_REQUEST_CODE);
            action = getArguments().getString(ARG_ACTION);
            updateRequestCode(requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibilityChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        onVisibilityChange(false);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostCallback = null;
    }

    /** The step's verify type, as the server knows it. */
    public abstract int getType();

    /** 0: the page scrolls the step; 1: the step sizes itself to the page. */
    public int getPageStyle() {
        return 0;
    }

    /** The step's page id for analytics. */
    public String getPageCid() {
        return "";
    }

    // ---- requests

    /** Asks for what the step shows. The answer is dropped once the step's view has gone. */
    public void requestInfo(Map<String, String> params, ResponseListener listener) {
        YodaNetwork.getInstance().requestInfo(tag, getType(), action, requestCode, null, params, null, whileShown(listener));
    }

    /** Sends the answer under the given request code; the outcome comes to the onVerify hooks. */
    public void verify(Map<String, String> params, String requestCode) {
        send(params, requestCode, verifyListener);
    }

    public void verify(Map<String, String> params, ResponseListener<YodaResult> listener) {
        send(params, requestCode, listener);
    }

    private void send(Map<String, String> params, String code, ResponseListener<YodaResult> listener) {
        Map<String, String> fields = new HashMap<>(params);
        fields.put("id", String.valueOf(getType()));
        if (action != null) {
            fields.put(ARG_ACTION, action);
        }
        new VerifyRequest(getActivity(), whileShown(listener), BehaviorRecorder.drain(), fields).execute(code);
    }

    private <T> ResponseListener<T> whileShown(ResponseListener<T> listener) {
        return new ResponseListener<T>() {
            @Override
            public void onStart(String code) {
                listener.onStart(code);
            }

            @Override
            public void onSuccess(String code, @NonNull T result) {
                if (getView() != null) {
                    listener.onSuccess(code, result);
                }
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                if (getView() != null) {
                    listener.onError(code, error);
                }
            }
        };
    }

    /** The prompt of an info answer, when it holds one of the given form (a map). */
    public Prompt parsePrompt(YodaResult result, Class<?> form) {
        Object prompt = result.data == null ? null : result.data.get("prompt");
        if (!form.isInstance(prompt)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(prompt), Prompt.class);
    }

    // ---- errors

    /**
     * What every step does with an error: a hand-over to another request code and a closed request
     * are handled here (true); a failed network is shown, and so is the error of a failed info
     * request. An answer judged wrong is left to the step (false).
     */
    public boolean handleError(String requestCode, Error error, boolean fromVerify) {
        if (error.requestCode != null) {
            if (hostCallback != null) {
                hostCallback.redirect(error.requestCode);
            }
            return true;
        }
        if (ErrorConfig.isTerminalCode(error.code)) {
            DisplayUtils.showToast(getActivity(), error.message);
            if (hostCallback != null) {
                hostCallback.onError(requestCode, error);
            }
            return true;
        }
        if (ErrorConfig.isNetworkError(error)) {
            DisplayUtils.showToast(getActivity(), R.string.yoda_error_net);
        } else if (!fromVerify) {
            showError(error);
        }
        return false;
    }

    /** An answer judged wrong with a message: the step shows it itself. */
    public boolean shouldShowErrorToast(String requestCode, Error error) {
        return error.requestCode == null && !ErrorConfig.isTerminalCode(error.code)
                && !ErrorConfig.isNetworkError(error) && !TextUtils.isEmpty(error.message);
    }

    public void showError(Error error) {
        DisplayUtils.showToast(getActivity(), error.message);
    }

    // ---- page helpers

    public void showLoading() {
        if (hostCallback != null) {
            hostCallback.setLoading(true);
        }
    }

    public void hideLoading() {
        if (hostCallback != null) {
            hostCallback.setLoading(false);
        }
    }

    public void setButtonEnabled(BaseButton button, boolean enabled) {
        button.setEnabled(enabled);
    }

    /** Runs on the main thread after the delay, unless the step's view has gone by then. */
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** What loads the step's data: it runs now, once the view is up. */
    public void setRefreshAction(Runnable action) {
        handler.post(action);
    }

    public boolean isActivityFinishing() {
        return ActivityUtils.isFinishing(getActivity());
    }

    public EventLogger.EventInfo buildEvent(String bid) {
        return new EventLogger.EventInfo(this, bid, getPageCid());
    }

    /** Each click on the view is logged under bid. */
    public void bindBid(View view, String bid) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    EventLogger.of(buildEvent(bid)).logClick();
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    /**
     * The "choose other type" link: shown while the server offers this request another type; a
     * click runs the callback (may be null), then the page switches to the next type.
     */
    public View bindChooseOtherType(View root, int id, String bid, Runnable callback) {
        View link = root.findViewById(id);
        link.setVisibility(hostCallback != null && hostCallback.hasOtherType() ? View.VISIBLE : View.GONE);
        link.setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            }
            if (hostCallback != null) {
                hostCallback.switchType();
            }
        });
        if (!TextUtils.isEmpty(bid)) {
            bindBid(link, bid);
        }
        return link;
    }

    // ---- hooks, empty unless the step needs them

    /** The request code the step answers for, read from the arguments. */
    public void updateRequestCode(String requestCode) {
    }

    public void onRequestStart(String requestCode) {
    }

    /** Passed: responseCode is the server's proof. The page then reports and closes. */
    public void onVerifySuccess(String requestCode, String responseCode) {
        hideLoading();
    }

    public void onVerifyError(String requestCode, Error error) {
    }

    /** Passed, and the server asks for another step (type), which the page shows next. */
    public void onNextVerify(String requestCode, int type, @Nullable Bundle extras) {
        hideLoading();
    }

    /** The user chose another type; the page shows it next. */
    public void onSwitchVerify(String requestCode, int type, @Nullable Bundle extras) {
        hideLoading();
    }

    /** The user left the check. */
    public void onVerifyCancel(String requestCode) {
        hideLoading();
    }

    /** A message that came with the server's verdict. */
    public void onMessage(String message) {
    }

    /** After each verdict: success true after a pass, false after an error. */
    public void onReset(boolean success) {
    }

    /** The step shows (true) or goes to the background (false). */
    public void onVisibilityChange(boolean visible) {
    }

    /** The step leaves the screen: its keyboard goes. */
    public void hideSoftInput() {
        ActivityUtils.hideSoftInput(getView());
    }

    /** The view has gone: let go of what it held. */
    public void releaseResources() {
    }
}
