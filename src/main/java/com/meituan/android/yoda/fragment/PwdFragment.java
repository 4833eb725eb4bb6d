/*
 * Presents a six-digit numeric password screen and submits the entry for verification under the
 * key payhash, together with the request code taken from the fragment arguments. onViewCreated
 * wires the next button, configures the masked input and focuses it after a 200 ms delay, and the
 * input's completion callback enables the button. A click shows loading, disables the button and
 * calls verify. The verify callbacks then hide loading and either restore the button or, on an
 * error that handleError does not take, clear the input. The static helpers take the fragment as
 * their first argument and are what the lambdas in onViewCreated call.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;

public final class PwdFragment extends BaseFragment {

    public static ChangeQuickRedirect quickRedirect;
    public static final int passwordLength = 6;
    public TextInputView inputView;
    public BaseButton nextButton;

    static {
        com.meituan.android.paladin.b.a("541f1b826706c88125d8ae417fefaecb");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be present: a null getArguments() here would throw before the view
        // is built.
        requestCode = getArguments().getString("request_code");
        // Retains the instance only when it is a top-level fragment, because Android does not
        // allow retaining fragments nested in other fragments.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.meituan.android.paladin.b.a(R.layout.yoda_fragment_pwd), container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        nextButton = view.findViewById(R.id.yoda_pwd_btn_next);
        bindBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(clicked -> onNextClick(this, clicked));

        inputView = view.findViewById(R.id.yoda_pwd_textInputView);
        bindBid(inputView, "b_ydwuc8q0");
        // The chain sets six cells, masked display and numeric input, and ends in refresh(), whose
        // returned TextInputView receives the settings and listeners below.
        TextInputView configured = inputView.setInputCount(passwordLength)
                .setPasswordStyle()
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .refresh();
        configured.secureInput = true;
        // Completion toggles the next button, and every text change is recorded through
        // BehaviorRecorder.
        configured.inputCompleteListener = complete -> setNextButtonEnabled(this, complete);
        configured.textChangeListener = text -> bindInputBehavior(this, text);
        bindChooseOtherType(view, R.id.yoda_pwd_choose_other_type, "b_eidl1in8", null);

        // Focus is deferred by 200 ms through postDelayed; focusInput reads inputView, which must
        // already be assigned above.
        postDelayed(() -> focusInput(this), 200L);
    }

    /**
     * Called with the input's completion flag: it enables or disables the next button and, only
     * when enabling, moves focus to the button.
     */
    public static void setNextButtonEnabled(PwdFragment fragment, Boolean enable) {
        Object[] args = {fragment, enable};
        ChangeQuickRedirect changeQuickRedirect = PwdFragment.quickRedirect;
        // As in the other guarded methods, a matching patch runs instead and the body below is
        // skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e7148653f9ed2c8b2792048b197152d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e7148653f9ed2c8b2792048b197152d0");
            return;
        }
        fragment.setButtonEnabled(fragment.nextButton, enable.booleanValue());
        if (enable) {
            fragment.nextButton.requestFocus();
        }
    }

    public static void bindInputBehavior(PwdFragment fragment, String tag) {
        Object[] args = {fragment, tag};
        ChangeQuickRedirect changeQuickRedirect = PwdFragment.quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c6ce03fa530d25b15d22ea605aef3d83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c6ce03fa530d25b15d22ea605aef3d83");
            return;
        }
        BehaviorRecorder.record(fragment.inputView, tag);
    }

    public static void focusInput(PwdFragment fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect changeQuickRedirect = PwdFragment.quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bd3d60c9ac7d5c20536d898fe66879ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bd3d60c9ac7d5c20536d898fe66879ce");
            return;
        }
        fragment.inputView.requestFocus();
    }

    private void submitPassword() {
        showLoading();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> args = new HashMap<>();
        args.put("payhash", inputView.getText());
        verify(args, requestCode);
    }

    @Override
    public final void onNextVerify(String bodyResult, int requestCode, @Nullable Bundle responseHeader) {
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onVerifyError(String errorData, com.meituan.android.yoda.retrofit.Error error) {
        hideLoading();
        // handleError gets the first chance; only when it returns false is the entry cleared, the
        // button left disabled and focus returned to the input for a new attempt.
        if (!handleError(errorData, error, true)) {
            setButtonEnabled(nextButton, false);
            clearInput();
            inputView.requestFocus();
        }
    }

    private void clearInput() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PwdFragment.quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c4221a540072c28af77aaf9430bb1b22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c4221a540072c28af77aaf9430bb1b22");
            return;
        }
        // Emptying the input also disables the next button, since the entry is no longer complete.
        inputView.clear();
        setButtonEnabled(nextButton, false);
    }

    @Override
    public final void onSwitchVerify(String bodyResult, int requestCode, @Nullable Bundle responseHeader) {
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onVerifySuccess(String requestCode, String sessionId) {
        hideLoading();
    }

    @Override
    public final void onVerifyCancel(String errorDataAndRequestCode) {
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public final void onVisibilityChange(boolean isVisibilityToUser) {
        // Each time the page becomes visible, any previously typed digits are wiped.
        if (isVisibilityToUser) {
            inputView.clear();
        }
    }

    @Override
    public final void releaseResources() {
        // The null checks cover a release that happens before onViewCreated has assigned the
        // views.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (inputView != null) {
            inputView.hideKeyboard();
        }
    }

    /**
     * Bound to the next button, which stays disabled while verify is pending. onNextVerify,
     * onSwitchVerify and onVerifyCancel re-enable it; onVerifySuccess and onVerifyError do not.
     */
    public static void onNextClick(PwdFragment fragment, View view) {
        Object[] args = {fragment, view};
        ChangeQuickRedirect changeQuickRedirect = PwdFragment.quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "51ded745953122b5931e17620fa3d37e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "51ded745953122b5931e17620fa3d37e");
            return;
        }
        fragment.showLoading();
        fragment.setButtonEnabled(fragment.nextButton, false);
        HashMap<String, String> map = new HashMap<>();
        // The input text is sent as entered under payhash, with the request code read in onCreate.
        map.put("payhash", fragment.inputView.getText());
        fragment.verify(map, fragment.requestCode);
    }

    @Override
    public final void onRequestStart(String requestCode) {

    }

    @Override
    public final int getType() {
        return 18;
    }

    @Override
    public final int getPageStyle() {
        return 0;
    }

    @Override
    public final String getPageCid() {
        return "c_gw10k5yb";
    }
}
