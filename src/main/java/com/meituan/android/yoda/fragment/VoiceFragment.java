/*
 * Voice code step built on SmsFragment with a fixed mainland country code. It reports type 40,
 * hides the country code view, and supplies its own watchers and check listener. The phone watcher
 * enables sending only for a number valid under "86" while no countdown runs, and the code watcher
 * toggles the code's clear button; both end in refreshConfirmState. The check listener hears an
 * outcome whose pass calls sendCode. A cancel or an unhandled error re-enables sending, and every
 * outcome removes the request's DataCache record.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Voice code step: as the SMS step, but the server calls the mobile (mainland numbers only) and
 * reads the code out.
 */
public class VoiceFragment extends SmsFragment {
    public static final int TYPE = 40;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    protected String countryCode() {
        // Fixed at "86". onViewCreated hides the country code view for this reason, and the phone
        // watcher validates against the same value.
        return "86";
    }

    @Override
    protected String codeKey() {
        return "voicecode";
    }

    @Override
    protected TextWatcher phoneWatcher() {
        return new VoicePhoneWatcher(this);
    }

    @Override
    protected TextWatcher codeWatcher() {
        return new VoiceCodeWatcher(this);
    }

    @Override
    protected YodaResponseListener checkListener() {
        return new VoiceCheckListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden because the country code never changes on this step.
        getCountryCodeView(this).setVisibility(View.GONE);
    }

    public static final class VoicePhoneWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final VoiceFragment fragment;

        public VoicePhoneWatcher(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // The typed number drives the buttons only when the fragment holds no mobile. When a
            // mobile is known, only refreshConfirmState runs.
            if (TextUtils.isEmpty(VoiceFragment.getMobile(this.fragment))) {
                if (VoiceFragment.getPhoneInput(this.fragment).getText().length() > 0) {
                    // The clear button is shown only when it is hidden, which is the case on the
                    // first non-empty text.
                    if (VoiceFragment.getPhoneClearButton(this.fragment).getVisibility() == 8) {
                        VoiceFragment.getPhoneClearButton(this.fragment).setVisibility(View.VISIBLE);
                    }

                    if (DisplayUtils.isPhoneValid("86", VoiceFragment.getPhoneInput(this.fragment).getText().toString())) {
                        // A running countdown keeps sending off even for a valid number, so a
                        // number that becomes valid mid-countdown does not enable the button
                        // early.
                        if (VoiceFragment.getCountDownTimer(this.fragment) == null || !VoiceFragment.getCountDownTimer(this.fragment).running) {
                            VoiceFragment.setSendButtonEnabled(this.fragment, true);
                        }
                    } else if (VoiceFragment.getSendButton(this.fragment).isEnabled()) {
                        // Disabled only if currently enabled, so repeated invalid edits make no
                        // repeated calls.
                        VoiceFragment.setSendButtonEnabled(this.fragment, false);
                    }
                } else {
                    // Empty field: the clear button goes and sending is turned off.
                    VoiceFragment.getPhoneClearButton(this.fragment).setVisibility(View.GONE);
                    if (VoiceFragment.getSendButton(this.fragment).isEnabled()) {
                        VoiceFragment.setSendButtonEnabled(this.fragment, false);
                    }
                }
            }

            // Runs after every edit, whether or not a mobile is known.
            VoiceFragment.refreshConfirmState(this.fragment);
        }
    }

    public static final class VoiceCodeWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final VoiceFragment fragment;

        public VoiceCodeWatcher(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString())) {
                // The clear button is shown exactly while the code field holds text.
                VoiceFragment.getCodeClearButton(this.fragment).setVisibility(View.VISIBLE);
            } else {
                VoiceFragment.getCodeClearButton(this.fragment).setVisibility(View.GONE);
            }

            VoiceFragment.refreshConfirmState(this.fragment);
        }
    }

    public static final class VoiceCheckListener implements YodaResponseListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final VoiceFragment fragment;

        public VoiceCheckListener(VoiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onYodaResponse(String requestCode, String bodyResult) {
            this.fragment.hideLoading();
            // On a pass the code is sent only while the activity is alive. The loading state is
            // hidden either way.
            if (!this.fragment.isActivityFinishing()) {
                VoiceFragment.sendCode(this.fragment);
            }

            // The request's record is dropped on every outcome, so a later check starts without
            // it.
            DataCache.remove(requestCode);
        }

        @Override
        public final void onCancel(String requestCode) {
            this.fragment.hideLoading();
            if (!this.fragment.isActivityFinishing()) {
                // After a cancel the send button is re-enabled, so the user can start again.
                VoiceFragment.setSendButtonEnabled(this.fragment, true);
            }

            DataCache.remove(requestCode);
        }

        @Override
        public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            // Unlike the other two outcomes, loading is hidden here only while the activity is
            // alive.
            if (!this.fragment.isActivityFinishing()) {
                this.fragment.hideLoading();
                // With fromVerify true, handleError returns true for a hand-over or a terminal
                // code, and sending then stays off. A network error shows a toast and returns
                // false. Other errors return false without a toast. In both false cases sending is
                // re-enabled.
                if (!this.fragment.handleError(requestCode, error, true)) {
                    VoiceFragment.setSendButtonEnabled(this.fragment, true);
                }
            }

            DataCache.remove(requestCode);
        }
    }
}
