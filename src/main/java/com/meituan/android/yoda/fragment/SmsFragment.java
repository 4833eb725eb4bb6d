/*
 * Drives the SMS code step. onViewCreated wires both inputs and buttons, then asks the server for
 * step info; a non-empty mobile in the reply fills the phone field and locks it. send posts the
 * typed phone and country code only when no mobile was preset. A successful send starts a
 * 60-second CodeTimer, while an error that carries a request code launches a further check whose
 * CheckListener sends again. The watchers keep the send, clear and confirm buttons in step with
 * the fields, and confirm posts the typed code to verify. The static helpers let the nested
 * classes reach the fragment's views, mobile and timer.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ActionDispatcher;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS code step. The server may know the mobile (it sends it masked); otherwise the user types
 * one. "Send" asks the server to send a code; when the server first wants another check (its
 * error names a request code), that check runs and the code is sent once it passes. The code the
 * user types is sent to verify.
 */
public class SmsFragment extends BaseFragment {
    /**
     * getType returns this, and send passes it to sendCode as the step type.
     */
    public static final int TYPE = 4;
    /**
     * Confirm opens only at exactly this length: "12345" or "1234567" keeps it shut.
     */
    public static final int CODE_LENGTH = 6;
    /**
     * Total countdown for CodeTimer. With 1000 ms ticks the button counts down from about 60
     * seconds.
     */
    public static final long RESEND_MILLIS = 60_000;

    /**
     * Set only from the server prompt. When it is null or empty the user types the number and both
     * requests carry it; otherwise the phone field is locked and the number is left out of the
     * params.
     */
    private String mobile;
    private TextView countryCodeView;
    private EditText phoneInput;
    private View phoneClearButton;
    private BaseButton sendButton;
    private EditText codeInput;
    private View codeClearButton;
    private BaseButton confirmButton;
    private CodeTimer countDownTimer;

    @Override
    public int getType() {
        return TYPE;
    }

    /** The country code the number is checked against, without its "+". */
    protected String countryCode() {
        // Drops the first character, so "+1" gives "1". Empty text would make subSequence(1, 0)
        // throw.
        return countryCodeView.getText().subSequence(1, countryCodeView.getText().length()).toString();
    }

    /** The field the typed code goes under. */
    protected String codeKey() {
        // confirm puts the typed code under whatever key this returns, so a subclass can rename
        // the field.
        return "smscode";
    }

    /**
     * The two watcher factories are called once, from onViewCreated. checkListener is called
     * afresh each time a send needs a check, so a subclass can swap any of the three.
     */
    protected TextWatcher phoneWatcher() {
        return new PhoneWatcher(this);
    }

    protected TextWatcher codeWatcher() {
        return new CodeWatcher(this);
    }

    /** Hears the check the server asks for before it sends a code. */
    protected YodaResponseListener checkListener() {
        return new CheckListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countryCodeView = view.findViewById(R.id.yoda_sms_country_code);
        phoneInput = view.findViewById(R.id.yoda_sms_phone);
        phoneClearButton = view.findViewById(R.id.yoda_sms_phone_clear);
        sendButton = view.findViewById(R.id.yoda_sms_send);
        codeInput = view.findViewById(R.id.yoda_sms_code);
        codeClearButton = view.findViewById(R.id.yoda_sms_code_clear);
        confirmButton = view.findViewById(R.id.yoda_sms_confirm);
        // The watchers are attached before any setText, so the prompt's setText below also runs
        // PhoneWatcher.
        phoneInput.addTextChangedListener(phoneWatcher());
        codeInput.addTextChangedListener(codeWatcher());
        phoneClearButton.setOnClickListener(v -> phoneInput.setText(""));
        codeClearButton.setOnClickListener(v -> codeInput.setText(""));
        sendButton.setOnClickListener(v -> sendCode(this));
        confirmButton.setOnClickListener(v -> confirm());
        // Both buttons start shut; the watchers, the prompt reply or the timer open them.
        setButtonEnabled(sendButton, false);
        setButtonEnabled(confirmButton, false);
        bindChooseOtherType(view, R.id.yoda_sms_choose_other_type, null, null);
        showLoading();
        // Progress stays until one of the two callbacks hides it.
        requestInfo(null, new ResponseListener<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                hideLoading();
                Prompt prompt = parsePrompt(result, Map.class);
                // A null prompt, or an empty mobile, leaves the phone field editable and send shut
                // until the user types a valid number.
                if (prompt != null && !TextUtils.isEmpty(prompt.mobile)) {
                    // mobile is set before setText so that PhoneWatcher, run by setText, skips its
                    // send rules and only refreshes confirm.
                    mobile = prompt.mobile;
                    phoneInput.setText(mobile);
                    phoneInput.setEnabled(false);
                    phoneClearButton.setVisibility(View.GONE);
                    // Opened here directly, because the watcher skipped the send rules for a
                    // preset mobile.
                    setSendButtonEnabled(SmsFragment.this, true);
                }
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                hideLoading();
                handleError(code, error, false);
            }
        });
    }

    private void confirm() {
        showLoading();
        // Shut so a second tap cannot send twice. The next edit of either field runs
        // refreshConfirmState, which decides whether it opens again.
        setButtonEnabled(confirmButton, false);
        Map<String, String> params = new HashMap<>();
        params.put(codeKey(), codeInput.getText().toString());
        // The typed number goes with the code only when the server did not supply one.
        if (TextUtils.isEmpty(mobile)) {
            params.put("mobile", phoneInput.getText().toString());
        }
        verify(params, requestCode);
    }

    private void send() {
        // Shut first so repeated taps cannot start two sends. An error, CheckListener or the
        // finished timer opens it again.
        setSendButtonEnabled(this, false);
        showLoading();
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(mobile)) {
            params.put("mobile", phoneInput.getText().toString());
            params.put("countryCode", countryCode());
        }
        YodaNetwork.getInstance().sendCode(requestCode, getType(), action, params, new ResponseListener<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                // A reply that arrives after the view is gone is dropped, so no timer starts
                // against missing views.
                if (getView() == null) {
                    return;
                }
                hideLoading();
                // Replaces the field read by PhoneWatcher and releaseResources. running is set
                // before start so that PhoneWatcher cannot reopen send during the wait.
                countDownTimer = new CodeTimer(SmsFragment.this);
                countDownTimer.running = true;
                countDownTimer.start();
                codeInput.requestFocus();
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                if (getView() == null) {
                    return;
                }
                // The server wants another check first. Progress stays shown and send stays shut
                // until CheckListener handles the outcome.
                if (error.requestCode != null) {
                    ActionDispatcher.of(ActionDispatcher.PAGE).start(LaunchConfig.getInstance().getLaunchInfo(), code,
                            error.requestCode, getActivity(), -1, null, checkListener());
                    return;
                }
                // Any other error ends the attempt and reopens send.
                hideLoading();
                handleError(code, error, false);
                setSendButtonEnabled(SmsFragment.this, true);
            }
        });
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        hideLoading();
        if (!handleError(requestCode, error, true)) {
            if (shouldShowErrorToast(requestCode, error)) {
                showError(error);
            }
            // Clearing the code runs CodeWatcher, which hides the clear button and shuts confirm
            // until a new code is typed.
            codeInput.setText("");
        }
    }

    @Override
    public void releaseResources() {
        // running is cleared as well, because cancel does not call onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.running = false;
        }
    }

    /**
     * These static accessors give the nested watchers and listeners access to the private fields.
     */
    static String getMobile(SmsFragment fragment) {
        return fragment.mobile;
    }

    static EditText getPhoneInput(SmsFragment fragment) {
        return fragment.phoneInput;
    }

    static View getPhoneClearButton(SmsFragment fragment) {
        return fragment.phoneClearButton;
    }

    static TextView getCountryCodeView(SmsFragment fragment) {
        return fragment.countryCodeView;
    }

    static CodeTimer getCountDownTimer(SmsFragment fragment) {
        return fragment.countDownTimer;
    }

    static View getSendButton(SmsFragment fragment) {
        return fragment.sendButton;
    }

    static View getCodeClearButton(SmsFragment fragment) {
        return fragment.codeClearButton;
    }

    static void setSendButtonEnabled(SmsFragment fragment, boolean enabled) {
        fragment.setButtonEnabled(fragment.sendButton, enabled);
    }

    /** Confirm is open with a known or valid mobile and a whole code. */
    static void refreshConfirmState(SmsFragment fragment) {
        // With a preset mobile the phone counts as ready at once; otherwise the country code and
        // typed number must pass isPhoneValid.
        boolean phoneReady = !TextUtils.isEmpty(fragment.mobile)
                || DisplayUtils.isPhoneValid(fragment.countryCode(), fragment.phoneInput.getText().toString());
        // Example: phone ready and code "123456" (length 6) opens confirm; phone ready and "12345"
        // keeps it shut.
        fragment.setButtonEnabled(fragment.confirmButton, phoneReady && fragment.codeInput.getText().length() == CODE_LENGTH);
    }

    /**
     * Single entry to send, used by the send button and by CheckListener after a passed check.
     */
    static void sendCode(SmsFragment fragment) {
        fragment.send();
    }

    /** Holds "send" shut for a minute after a code went out, counting down on the button. */
    static final class CodeTimer extends CountDownTimer {
        /**
         * True from just before start until onFinish or releaseResources; PhoneWatcher reads it to
         * keep send shut.
         */
        boolean running;
        private final SmsFragment fragment;

        CodeTimer(SmsFragment fragment) {
            super(RESEND_MILLIS, 1000);
            this.fragment = fragment;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated: 59,400 ms left shows 59.
            fragment.sendButton.setText(fragment.getString(R.string.yoda_sms_resend_countdown, (int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Cleared first, so the later edits see no running wait; then the label goes back and
            // send reopens.
            running = false;
            fragment.sendButton.setText(R.string.yoda_sms_send);
            setSendButtonEnabled(fragment, true);
        }
    }

    /**
     * Phone watcher. The send-button rules apply only when no mobile number is preset, but the confirm
     * state is refreshed after every edit.
     */
    public static final class PhoneWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final SmsFragment fragment;

        public PhoneWatcher(SmsFragment fragment) {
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
            // The send and clear rules apply only to a typed number; a preset mobile skips
            // straight to the confirm refresh.
            if (TextUtils.isEmpty(SmsFragment.getMobile(this.fragment))) {
                if (SmsFragment.getPhoneInput(this.fragment).getText().length() > 0) {
                    // 8 is View.GONE, so the clear button appears with the first character typed.
                    if (SmsFragment.getPhoneClearButton(this.fragment).getVisibility() == 8) {
                        SmsFragment.getPhoneClearButton(this.fragment).setVisibility(View.VISIBLE);
                    }

                    // The country code text must hold at least one character, because its first one is
                    // dropped: "+86" gives "86".
                    if (DisplayUtils.isPhoneValid(SmsFragment.getCountryCodeView(this.fragment).getText().subSequence(1, SmsFragment.getCountryCodeView(this.fragment).getText().length()).toString(), SmsFragment.getPhoneInput(this.fragment).getText().toString())) {
                        // A valid number enables sending only while no countdown runs, so editing cannot
                        // cut a resend wait short.
                        if (SmsFragment.getCountDownTimer(this.fragment) == null || !SmsFragment.getCountDownTimer(this.fragment).running) {
                            SmsFragment.setSendButtonEnabled(this.fragment, true);
                        }
                    } else if (SmsFragment.getSendButton(this.fragment).isEnabled()) {
                        // An invalid number shuts send, even during a countdown.
                        SmsFragment.setSendButtonEnabled(this.fragment, false);
                    }
                } else {
                    // An empty field hides clear and shuts send.
                    SmsFragment.getPhoneClearButton(this.fragment).setVisibility(View.GONE);
                    if (SmsFragment.getSendButton(this.fragment).isEnabled()) {
                        SmsFragment.setSendButtonEnabled(this.fragment, false);
                    }
                }
            }

            // Runs for every edit, preset mobile or not, so confirm follows both fields.
            SmsFragment.refreshConfirmState(this.fragment);
        }
    }

    /**
     * Code watcher. The clear button is visible exactly when the field has text, and the confirm state
     * is refreshed after every edit.
     */
    public static final class CodeWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final SmsFragment fragment;

        public CodeWatcher(SmsFragment fragment) {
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
                SmsFragment.getCodeClearButton(this.fragment).setVisibility(View.VISIBLE);
            } else {
                SmsFragment.getCodeClearButton(this.fragment).setVisibility(View.GONE);
            }
            // Refreshed after each code edit; confirm needs exactly CODE_LENGTH characters.
            SmsFragment.refreshConfirmState(this.fragment);
        }
    }

    /**
     * Outcome of the check made before a code is sent. UI work is skipped once the activity is
     * finishing, and the request's DataCache entry is always removed.
     */
    public static final class CheckListener implements YodaResponseListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final SmsFragment fragment;

        public CheckListener(SmsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onYodaResponse(String requestCode, String bodyResult) {
            // Ends the progress left showing by send's error path.
            this.fragment.hideLoading();
            if (!this.fragment.isActivityFinishing()) {
                // The check passed, so the code is requested again through send.
                SmsFragment.sendCode(this.fragment);
            }

            DataCache.remove(requestCode);
        }

        @Override
        public final void onCancel(String requestCode) {
            this.fragment.hideLoading();
            if (!this.fragment.isActivityFinishing()) {
                // After a cancelled check send reopens, so the user can start over.
                SmsFragment.setSendButtonEnabled(this.fragment, true);
            }

            DataCache.remove(requestCode);
        }

        @Override
        public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            this.fragment.hideLoading();
            // The send button returns only when handleError did not take the error.
            if (!this.fragment.handleError(requestCode, error, true) && !this.fragment.isActivityFinishing()) {
                SmsFragment.setSendButtonEnabled(this.fragment, true);
            }

            // Removed on every outcome, whether or not the activity is finishing.
            DataCache.remove(requestCode);
        }
    }
}
