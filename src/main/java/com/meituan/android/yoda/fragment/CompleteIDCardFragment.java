/*
 * Drives a screen where the user fills a six-cell TextInputView and submits the text for
 * verification. When the view is created, initViews styles the input, attaches listeners built
 * from this fragment, and requests prompt info at once; PromptTipsListener turns the prompt name
 * in the response into a tips line with a red-highlighted part. When the input reports completion,
 * onInputComplete logs a click, shows loading and sends the text as the "identity" parameter
 * through verify. The verify callbacks hide loading, and on error the input is cleared so the user
 * can type again.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paladin.Paladin;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;
import java.util.Map;

public class CompleteIDCardFragment extends BaseFragment {

    /**
     * Robust redirect: when PatchProxy.isSupport reports support for a guarded method, the call
     * goes to accessDispatch instead of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public BaseTextView tipsTextView;
    public TextInputView inputView;

    static {
        Paladin.register("71ebe58a077f93ad67b86f5de5486600");
    }

    @Override
    public final int getType() {
        return 110;
    }

    @Override
    public final int getPageStyle() {
        return 0;
    }

    @Override
    public final String getPageCid() {
        return "c_techportal_ncwddppu";
    }

    @Override
    public final void hideSoftInput() {
        // Delegates to the input widget, which owns its own keyboard handling.
        inputView.hideKeyboard();
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup group, @Nullable final Bundle bundle) {
        return inflater.inflate(Paladin.resolve(R.layout.yoda_fragment_complete_idcard_layout), group, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(final View view) {
        this.tipsTextView = (BaseTextView) view.findViewById(R.id.tv_complete_id_tips);
        inputView = (TextInputView) view.findViewById(R.id.text_input_enter_id);
        // Each builder-style setter returns a TextInputView that the next step configures. Public
        // fields such as textColor, itemSpacing and itemWidth are set directly between the calls,
        // and all sizes are converted from dp to pixels through DisplayUtils.dp2px.
        TextInputView coloredView = inputView.setStrokeColor(Color.parseColor("#999999"));
        coloredView.textColor = Color.parseColor("#000000");
        TextInputView linedView = coloredView.setStrokeWidth(DisplayUtils.dp2px(0.5f));
        linedView.itemSpacing = DisplayUtils.dp2px(11.0f);
        linedView.itemWidth = DisplayUtils.dp2px(37.0f);
        TextInputView sizedView = linedView.setItemHeight(DisplayUtils.dp2px(27.0f));
        sizedView.displayMode = 1;
        TextInputView typedView = sizedView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        typedView.textChangeListener = new IdCardTextChangeListener(this);
        // refresh() runs after the styling, display mode and input type are set, and before the
        // completion and enter listeners are attached.
        TextInputView appliedView = typedView.refresh();
        appliedView.inputCompleteListener = new IdCardInputCompleteListener(this);
        appliedView.keyEnterListener = new IdCardClearListener(this);
        // Six cells are set on inputView itself once the chain is done.
        inputView.setInputCount(6);

        // The prompt request is made only after tipsTextView is assigned, since the success
        // handler writes into it.
        verifyIdCard();
    }

    @Override
    public final void onVerifySuccess(final String requestCode, final String token) {
        hideLoading();

    }

    @Override
    public final void onVerifyError(final String requestCode, final com.meituan.android.yoda.retrofit.Error error) {
        hideLoading();
        // An error can clear the input twice: once when the toast is shown, and again if
        // handleError returns false.
        if (shouldShowErrorToast(requestCode, error)) {
            DisplayUtils.showToast(getActivity(), error.message);
            inputView.clear();
        }
        if (!handleError(requestCode, error, true)) {
            inputView.clear();
        }

    }

    @Override
    public final void onNextVerify(final String requestCode, final int devCode, @Nullable final Bundle devMsg) {
        hideLoading();
    }

    @Override
    public final void onSwitchVerify(final String requestCode, final int devCode, @Nullable final Bundle devMsg) {
        hideLoading();
    }

    @Override
    public final void onVerifyCancel(final String message) {
        hideLoading();

    }

    @Override
    public final void onMessage(final String message) {

    }

    @Override
    public final void onReset(final boolean success) {

    }

    /**
     * Progress stays visible until the prompt response or error arrives. PromptTipsListener
     * hides it in both cases.
     */
    private void verifyIdCard() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25968d8485453914e70accc0ea3f4662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25968d8485453914e70accc0ea3f4662");
            return;
        }
        showLoading();

        requestInfo(null, new PromptTipsListener(this));
    }

    public static BaseTextView getTipsTextView(CompleteIDCardFragment completeIDCardFragment) {
        return completeIDCardFragment.tipsTextView;
    }

    public static void fillIdentity(CompleteIDCardFragment completeIDCardFragment, String text) {
        if (PatchProxy.isSupport(new Object[]{completeIDCardFragment, text}, null, patchRedirect, true, "af8e4a1568aaeca3edfe6bb1d89910c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeIDCardFragment, text}, null, patchRedirect, true, "af8e4a1568aaeca3edfe6bb1d89910c9");
        } else {
            // Hands the input widget and the text to BehaviorRecorder.record.
            BehaviorRecorder.record(completeIDCardFragment.inputView, text);
        }

    }

    public static void onInputComplete(CompleteIDCardFragment completeIDCardFragment, Boolean completed) {
        if (PatchProxy.isSupport(new Object[]{completeIDCardFragment, completed}, null, patchRedirect, true, "da83fcec20fe952d66c679eee8bcd01c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeIDCardFragment, completed}, null, patchRedirect, true, "da83fcec20fe952d66c679eee8bcd01c");
        } else if (completed) {
            // The click statistic is written on the techportal channel before the request is sent.
            Statistics.getChannel("techportal").writeModelClick(AppUtil.generatePageInfoKey(completeIDCardFragment), "b_techportal_yz44ewby_mc", null, "c_techportal_ncwddppu");
            completeIDCardFragment.showLoading();
            Log.d(completeIDCardFragment.tag, "inputComplete: ");
            // Focus is cleared before loading shows and the request goes out.
            completeIDCardFragment.inputView.clearFocus();
            HashMap<String, String> params = new HashMap<>();
            // The input text is sent without any check of its own; only completion of the widget
            // gates this call.
            params.put("identity", completeIDCardFragment.inputView.getText());
            completeIDCardFragment.verify(params, completeIDCardFragment.requestCode);
        }

    }

    public static void onKeyEnter(CompleteIDCardFragment completeIDCardFragment) {
        if (PatchProxy.isSupport(new Object[]{completeIDCardFragment}, null, patchRedirect, true, "421d077d8b314a01a8668e7711716eef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeIDCardFragment}, null, patchRedirect, true, "421d077d8b314a01a8668e7711716eef");
        } else {
            // Enter only logs; it starts no request.
            Log.d(completeIDCardFragment.tag, "keyEnter: ");
        }

    }

    /**
     * Handles the prompt info request and hides the loading that verifyIdCard showed.
     */
    public static final class PromptTipsListener implements ResponseListener {
        public static ChangeQuickRedirect patchRedirect;
        public final CompleteIDCardFragment fragment;

        public PromptTipsListener(final CompleteIDCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess(final String requestCode, @NonNull final Object response) {
            YodaResult result = (YodaResult) response;
            fragment.hideLoading();
            try {
                // A missing or wrongly typed "prompt" entry ends in the catch below, or in the
                // null check, and leaves the tips unchanged.
                Map<String, Object> prompt = (Map<String, Object>) result.data.get("prompt");
                if (prompt != null) {
                    String name = (String) prompt.get("name");
                    if (!TextUtils.isEmpty(name)) {
                        // The tips template is filled with the name, then red is applied from
                        // index 5 up to, but not including, 7 plus the name length. For example, a
                        // 3-character name colors indices 5 through 9. If the formatted text is
                        // shorter than that end, setSpan throws and the catch keeps the old tips.
                        String tips = String.format(DisplayUtils.getString(R.string.yoda_complete_id_verify_tips), name);
                        SpannableStringBuilder style = new SpannableStringBuilder(tips);
                        style.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + 2 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The text view may be missing, so the styled text is set only when it
                        // exists.
                        if (CompleteIDCardFragment.getTipsTextView(fragment) != null) {
                            CompleteIDCardFragment.getTipsTextView(fragment).setText(style);
                        }
                    }
                }
            } catch (Exception e) {
                // malformed prompt data leaves the tips unchanged
            }
        }

        private void showPromptTips(final String requestCode, @NonNull final YodaResult response) {
            fragment.hideLoading();
            try {
                Map<String, Object> prompt = (Map<String, Object>) response.data.get("prompt");
                if (prompt != null) {
                    String name = (String) prompt.get("name");
                    if (!TextUtils.isEmpty(name)) {
                        String tips = String.format(DisplayUtils.getString(R.string.yoda_complete_id_verify_tips), name);
                        SpannableStringBuilder style = new SpannableStringBuilder(tips);
                        style.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + 2 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (CompleteIDCardFragment.getTipsTextView(fragment) != null) {
                            CompleteIDCardFragment.getTipsTextView(fragment).setText(style);
                        }
                    }
                }
            } catch (Exception e) {
                // malformed prompt data leaves the tips unchanged
            }

        }

        @Override
        public final void onError(final String requestCode, @NonNull final com.meituan.android.yoda.retrofit.Error error) {
            fragment.hideLoading();
            // Passes false to handleError, as InfoFocusListener does in the birthday flow, while
            // verify errors pass true.
            fragment.handleError(requestCode, error, false);
        }
    }
}
