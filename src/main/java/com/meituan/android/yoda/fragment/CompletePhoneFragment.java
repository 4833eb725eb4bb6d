/*
 * Shows a verification step where the user types the hidden digits of a partly masked phone
 * number. When the view is created, it wires a numeric input and the next button, fetches a
 * prompt, and focuses the input shortly after. The prompt's masked mobile is split on runs of
 * asterisks into a fixed prefix and suffix plus a count of digits to type. Next, or the enter key,
 * sends the typed digits as "filledMobile" through the base verify call. Each verify callback then
 * hides loading and decides whether the button comes back.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventLogger;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompletePhoneFragment extends BaseFragment {

    public static ChangeQuickRedirect patchRedirect;

    private TextInputView phoneInputView;
    private BaseButton nextButton;

    static {
        com.meituan.android.paladin.Paladin.record("7545de62276e0603733407e8ba65b61f");
    }

    /**
     * Matches each run of one or more asterisks, so the masked number splits into its visible
     * digit groups.
     */
    private static final Pattern maskPattern = Pattern.compile("\\*+");

    @Override
    public int getType() {
        return 87;
    }

    @Override
    public String getPageCid() {
        return "c_03dwpoxt";
    }

    @Override
    public int getPageStyle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle holding "request_code"; if getArguments() returns null,
        // this line throws a NullPointerException.
        requestCode = getArguments().getString("request_code");
        // Retaining is only requested for a top-level fragment, because Android refuses to retain
        // a fragment nested inside another fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.meituan.android.paladin.Paladin.record(R.layout.yoda_fragment_completephone), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cPhone_btn_next);
        bindBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClicked);
        phoneInputView = (TextInputView) view.findViewById(R.id.yoda_cp_textInputView);
        bindBid(phoneInputView, "b_7t9qb9in");
        // A numeric input type limits the keyboard to digits for the phone cells.
        TextInputView inputView = phoneInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Every text change is passed to the behaviour recorder together with the input view.
        inputView.textChangeListener = text -> BehaviorRecorder.record(phoneInputView, text);
        // The keyboard is hidden once all cells are filled.
        inputView.hideKeyboardOnComplete = true;
        // Completion toggles the next button through setNextEnabled.
        inputView.inputCompleteListener = valid -> setNextEnabled(valid);
        // The enter key clicks next programmatically, which submits through onNextClicked.
        inputView.keyEnterListener = () -> nextButton.performClick();
        bindChooseOtherType(view, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);
        // The prompt request runs once per view creation, and the masked layout is filled only
        // when it answers.
        fetchPrompt();
        postDelayed(this::focusPhoneInput, 200L);
    }

    private void setNextEnabled(Boolean enabled) {
        setButtonEnabled(nextButton, enabled);
        if (enabled) {
            // When the input is complete, focus moves to the button, so a following key action
            // lands on it.
            nextButton.requestFocus();
        }
    }

    private void focusPhoneInput() {
        phoneInputView.requestFocus();
    }

    private void fetchPrompt() {
        requestInfo(null, new ResponseListener() {
            @Override
            public void onSuccess(String url, @NonNull Object data) {
                YodaResult result = (YodaResult) data;
                // Loading is hidden before any parsing, so every path below ends with it gone.
                CompletePhoneFragment.this.hideLoading();

                Prompt prompt;
                try {
                    // The "prompt" map entry is written back to JSON and parsed again to turn it
                    // into a Prompt. A null data map throws here and falls into the catch.
                    prompt = parsePromptFrom(new Gson().toJson(result.data.get("prompt")));
                    // A prompt with no mobile counts as a failure. An error carried by a status 0
                    // result goes to handleError; anything else becomes a generic network toast.
                    if (prompt == null || TextUtils.isEmpty(prompt.mobile)) {
                        if (result.status == 0 && result.error != null) {
                            handleError(url, result.error, false);
                        } else {
                            DisplayUtils.showToast(getActivity(), R.string.yoda_error_net);
                        }

                        return;
                    }

                    fillMaskedName(prompt.mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (result.status == 0 && result.error != null) {
                        handleError(url, result.error, false);
                    } else {
                        DisplayUtils.showToast(getActivity(), R.string.yoda_error_net);
                    }
                }
            }

            @Override
            public void onError(String url, @NonNull Error error) {
                hideLoading();
                handleError(url, error, false);
            }
        });
    }

    /**
     * Returns null instead of throwing when the content is not a valid Prompt, and logs the
     * content. Gson also yields null for the text "null".
     */
    private Prompt parsePromptFrom(String content) {

        Prompt prompt;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Prompt>() {
            }.getType();
            prompt = gson.fromJson(content, type);
        } catch (Exception e) {
            EventLogger.Companion.getInstance().logError(DisplayUtils.getString(R.string.yodas_complete_phone_tips2), this, content);
            e.printStackTrace();
            prompt = null;
        }
        return prompt;
    }

    /**
     * 将掩码手机号填充到输入框上
     */
    private void fillMaskedName(String maskedPhone) {
        // For "12****89" the split gives ["12", "89"], so the prefix is 12, the suffix is 89, and
        // 8 - 2 - 2 = 4 digits are typed.
        String[] names = maskPattern.split(maskedPhone);
        if (names.length > 1) {
            phoneInputView.setPrefix(names[0]).setSuffix(names[1])
                    .setInputCount(maskedPhone.length() - names[0].length() - names[1].length())
                    .refresh();
        } else if (names.length > 0) {
            // For "12****" the trailing empty piece is dropped, leaving ["12"]: the prefix is 12
            // and 6 - 2 = 4 digits are typed. A number with no asterisk becomes the whole prefix,
            // with 0 digits.
            if (maskedPhone.startsWith("*")) {
                phoneInputView.setSuffix(names[0]).setInputCount(maskedPhone.length() - names[0].length()).refresh();
            } else {
                phoneInputView.setPrefix(names[0]).setInputCount(maskedPhone.length() - names[0].length()).refresh();
            }
        }
    }

    /**
     * The typed digits are cleared whenever the step shows again.
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            // Unlike the name step, the button state is not touched here.
            phoneInputView.clear();
        }
    }

    @Override
    public void onRequestStart(String url) {

    }

    private void submitPhone() {
        // Shows loading and disables next before the request, the same way onNextClicked does, and
        // sends the same "filledMobile" map.
        showLoading();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("filledMobile", phoneInputView.getText());
        verify(map, verifyListener);
    }

    @Override
    public void onVerifyCancel(String url) {
        // Cancelling keeps the typed digits and lets the user press next again.
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onVerifyError(String url, Error error) {
        hideLoading();
        // The button comes back only when handleError returns false; otherwise it stays disabled.
        if (! handleError(url, error, true)){
            setButtonEnabled(nextButton, true);
        }
    }

    @Override
    public void onNextVerify(String url, int type, @Nullable Bundle args) {
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onSwitchVerify(String originUrl, int type, @Nullable Bundle args) {
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onVerifySuccess(String url, String realUrl) {
        // Success only hides loading; the button stays disabled.
        hideLoading();
    }

    @Override
    public void releaseResources() {
        // Each view is checked for null because the fields stay null until initViews runs.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (phoneInputView != null) {
            phoneInputView.hideKeyboard();
        }
    }

    private void onNextClicked(View view) {
        // Loading and a disabled button stop a second tap from sending a duplicate request; the
        // verify callbacks above decide when the button returns.
        showLoading();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("filledMobile", phoneInputView.getText());
        verify(map, verifyListener);
    }
}
