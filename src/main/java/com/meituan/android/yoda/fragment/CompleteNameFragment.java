/*
 * Shows a verification step where the user types the hidden part of a partly masked name. When the
 * view is created, it wires the input cells and the next button, fetches a prompt, and focuses the
 * input shortly after. The prompt's message is shown above the input. Its masked name is split on
 * runs of asterisks into a fixed prefix and suffix plus a count of cells to type. Next, or
 * completing the cells, sends the typed text as "filledName" through the base verify call. Each
 * verify callback then hides loading and sets the button again.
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
import android.widget.TextView;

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
import com.meituan.android.yoda.widget.view.TextSuccessInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompleteNameFragment extends BaseFragment {

    public static ChangeQuickRedirect patchRedirect;

    static {
        com.meituan.android.paladin.Paladin.record("976821e1d02009caa6c88d158a0c68fc");
    }

    /**
     * Matches each run of one or more asterisks, so a masked value splits into its visible pieces
     * however many characters are hidden.
     */
    private static final Pattern maskPattern = Pattern.compile("\\*+");

    private BaseButton nextButton;
    private TextSuccessInputView nameInputView;
    private TextView messageView;

    @Override
    public int getType() {
        return 100;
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
        return inflater.inflate(com.meituan.android.paladin.Paladin.record(R.layout.yoda_fragment_completename), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can only be looked up once the view exists, which is why setup runs here rather
        // than in onCreate.
        initViews(view);
    }

    private void initViews(View view) {
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cName_btn_next);
        bindBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClicked);
        nameInputView = (TextSuccessInputView) view.findViewById(R.id.yoda_cn_textSuccessInputView);
        bindBid(nameInputView, "b_7t9qb9in");
        TextSuccessInputView inputView = nameInputView.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView.clearOnInput = true;
        // Every text change is passed to the behaviour recorder together with the input view.
        inputView.textCallback = text -> BehaviorRecorder.record(nameInputView, text);
        // Called as the cells become full or stop being full, so the next button follows whether a
        // complete name is present.
        inputView.fullStateCallback = valid -> setNextEnabled(valid);
        // Completing the input clicks next programmatically, which submits through onNextClicked
        // without a tap.
        inputView.completeListener = () -> nextButton.performClick();
        bindChooseOtherType(view, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);

        messageView = (TextView) view.findViewById(R.id.yoda_cn_textView2);

        // The prompt request runs once per view creation, and the masked layout is filled only
        // when it answers.
        fetchPrompt();
        // Focus is requested 200 ms later through the base postDelayed, after this setup has
        // returned.
        postDelayed(this::focusNameInput, 200L);
    }

    private void setNextEnabled(Boolean enabled) {
        setButtonEnabled(nextButton, enabled);
        if (enabled) {
            // When the cells are full, focus also moves to the button, so the next key action
            // lands on it.
            nextButton.requestFocus();
        }
    }

    private void focusNameInput() {
        nameInputView.requestFocus();
    }

    private void fetchPrompt() {
        requestInfo(null, new ResponseListener() {
            @Override
            public void onSuccess(String url, @NonNull Object data) {
                YodaResult result = (YodaResult) data;
                // Loading is hidden before any parsing, so every path below, success or failure,
                // ends with it gone.
                CompleteNameFragment.this.hideLoading();
                Prompt prompt;
                try {
                    // The "prompt" map entry is written back to JSON and parsed again to turn it
                    // into a Prompt. A null data map throws here and falls into the catch.
                    prompt = parsePromptFrom(new Gson().toJson(result.data.get("prompt")));
                    // A prompt with no name counts as a failure. An error carried by a status 0
                    // result goes to handleError; anything else becomes a generic network toast.
                    if (prompt == null || TextUtils.isEmpty(prompt.name)) {
                        if (result.status == 0 && result.error != null) {
                            handleError(url, result.error, false);
                        } else {
                            DisplayUtils.showToast(getActivity(), R.string.yoda_error_net);
                        }
                        return;
                    }
                    messageView.setText(prompt.message);
                    fillMaskedName(prompt.name);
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
                // Prompt failures pass false as the last handleError argument, while verify errors
                // pass true.
                handleError(url, error, false);
            }
        });
    }

    /**
     * Returns null instead of throwing when the content is not a valid Prompt, and logs the
     * content. Gson also yields null for the text "null", which is what a missing prompt entry
     * serialises to.
     */
    private Prompt parsePromptFrom(String content) {
        Prompt prompt;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Prompt>() {
            }.getType();
            prompt = gson.fromJson(content, type);
        } catch (Exception e) {
            EventLogger.Companion.getInstance().logError(DisplayUtils.getString(R.string.yoda_complete_name_info_error), this, content);
            e.printStackTrace();
            prompt = null;
        }
        return prompt;
    }

    /**
     * 将掩码姓名填充到输入框上
     */
    private void fillMaskedName(String maskedName) {
        // For "A**B" the split gives ["A", "B"], so the prefix is A, the suffix is B, and 4 - 1 -
        // 1 = 2 cells are typed. A string with no asterisk, such as "AB", gives one piece.
        String[] names = maskPattern.split(maskedName);
        if (names.length > 1) {
            nameInputView.setPrefix(names[0]).setSuffix(names[1])
                    .setInputCount(maskedName.length() - names[0].length() - names[1].length())
                    .refresh();
        } else if (names.length > 0) {
            // For "A**" the trailing empty piece is dropped, leaving ["A"]: the prefix is A and 3
            // - 1 = 2 cells are typed. For "AB" the whole string becomes the prefix, with 0 cells.
            if (maskedName.startsWith("*")) {
                nameInputView.setSuffix(names[0]).setInputCount(maskedName.length() - names[0].length()).refresh();
            } else {
                nameInputView.setPrefix(names[0]).setInputCount(maskedName.length() - names[0].length()).refresh();
            }
        }
    }

    /**
     * The input is cleared each time the step shows again, and next is off until it is full.
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            nameInputView.clear();
            setButtonEnabled(nextButton, false);
        }
    }

    /**
     * 提交完整的姓名
     */
    private void submitName() {
        // Disables next and shows loading before the request, the same way onNextClicked does, and
        // sends the same "filledName" map.
        showLoading();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("filledName", nameInputView.getInputText());
        verify(map, verifyListener);
    }

    @Override
    public void onVerifyCancel(String url) {
        // Cancelling keeps the typed name and lets the user press next again.
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    /**
     * Clears the typed name. The button stays disabled until the cells are full again.
     */
    @Override
    public void onVerifyError(String url, Error error) {
        hideLoading();
        nameInputView.clear();
        setButtonEnabled(nextButton, false);
        handleError(url, error, true);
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
    public void onRequestStart(String url) {
    }

    @Override
    public void releaseResources() {
        // Each view is checked for null because the fields stay null until initViews runs.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (nameInputView != null) {
            nameInputView.finishInput();
        }
        if (messageView != null) {
            nameInputView.finishInput();
        }
    }

    private void onNextClicked(View view) {
        // Loading and a disabled button stop a second tap from sending a duplicate request; one of
        // the verify callbacks above sets the button again.
        showLoading();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("filledName", nameInputView.getInputText());
        verify(map, verifyListener);
    }
}
