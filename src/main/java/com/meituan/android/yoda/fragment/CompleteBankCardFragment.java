/*
 * Shows a bank card prompt (holder name, bank name, bank icon, card number) above a numeric cell
 * input and submits the typed digits for verification. After the view is created, initViews binds
 * and blanks the views and styles the input. loadBankInfo then shows the loading indicator and
 * requests info through a PromptResponseListener, which fills the bound views. The fragment is the
 * input's completion listener, so onEvent sends the digits to verify; each verify callback hides
 * the indicator again, and onVerifyError may also show a toast and clear the input. Public view
 * fields and static helpers let the listener classes reach this fragment's state.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paladin.Paladin;
import com.meituan.android.yoda.interfaces.EventCallback;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;
import java.util.Map;

public class CompleteBankCardFragment extends BaseFragment implements EventCallback<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These public view fields are set in initViews and written by PromptResponseListener, so they
     * stay null until onViewCreated has run.
     */
    public BaseImageView bankIconView;
    public BaseTextView bankCardNameView;
    public BaseTextView userNameView;
    public BaseTextView bankCardNumberView;
    public TextInputView inputView;
    public RelativeLayout completeBlockView;

    @Override
    public final int getPageStyle() {
        return 0;
    }

    @Override
    public final int getType() {
        return 111;
    }

    @Override
    public final String getPageCid() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6d692e62ca75109b9622243e15ca197",
                4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6d692e62ca75109b9622243e15ca197");
        }
        // The same page id is passed to writeModelClick in onEvent.
        return "c_techportal_739etd3c";
    }

    @Override
    public final void onVisibilityChange(boolean b) {
    }

    @Override
    public final void onReset(boolean success) {
    }

    static {
        Paladin.record("0404684d519410b72b5278140405c279");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a redirect for this method key, the arguments go to
        // PatchProxy.accessDispatch and the body is skipped; the other methods with the same check
        // work alike, returning the dispatched result where they return a value.
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ab34de8e9cfd1b76c91e25719423b78b",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ab34de8e9cfd1b76c91e25719423b78b");
            return;
        }
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fc24f585083d8bcaea4b6c3a515e71ef",
                4611686018427387904L)) {
            return (View) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fc24f585083d8bcaea4b6c3a515e71ef");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(Paladin.trace(R.layout.yoda_fragment_complete_bank_card_layout), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e4ee77b8fba389837e935a32456780b",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e4ee77b8fba389837e935a32456780b");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the inflated view, so it runs here rather than in onCreate, where no
        // view exists yet.
        initViews(view);
    }

    private void initViews(View view) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "03a1339024d579a952e06f3d7c33d7b4",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "03a1339024d579a952e06f3d7c33d7b4");
            return;
        }

        completeBlockView = view.findViewById(R.id.yoda_complete_bank_block_view);

        // Texts start blank and the icon hidden; PromptResponseListener fills each one only when
        // the response carries that value, so unknown fields stay empty.
        bankCardNameView = view.findViewById(R.id.yoda_bank_card_name);
        bankCardNameView.setText("");

        userNameView = view.findViewById(R.id.yoda_bank_card_user_name);
        userNameView.setText("");

        bankCardNumberView = view.findViewById(R.id.yoda_bank_card_number);
        bankCardNumberView.setText("");

        inputView = view.findViewById(R.id.yoda_bank_card_input_text_view);
        bankIconView = view.findViewById(R.id.yoda_bank_icon);
        bankIconView.setVisibility(View.GONE);

        // each setter returns the view it configures; the next settings go on that result
        TextInputView hintStyledView = inputView.setStrokeColor(Color.parseColor("#999999"));
        // The cells get a grey stroke and black digits.
        hintStyledView.textColor = Color.parseColor("#000000");

        TextInputView lineStyledView = hintStyledView.setStrokeWidth(DisplayUtils.dp2px(0.5f));
        // Sizes are given in dp and converted to pixels, so on any screen density a cell is 37dp
        // wide, 27dp tall and 11dp from the next, with a 0.5dp stroke.
        lineStyledView.itemSpacing = DisplayUtils.dp2px(11.0f);
        lineStyledView.itemWidth = DisplayUtils.dp2px(37.0f);

        TextInputView sizedView = lineStyledView.setItemHeight(DisplayUtils.dp2px(27.0f));
        sizedView.displayMode = 1;

        TextInputView typedView = sizedView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Text changes and the enter key go to listener objects built with this fragment, while
        // completion goes to this fragment's onEvent.
        typedView.textChangeListener = new BankCardTextChangeListener(this);
        typedView.autoShowKeyboard = true;
        typedView.inputCompleteListener = this;
        typedView.keyEnterListener = new BankCardKeyEnterListener(this);
        inputView.setInputCount(6);

        // The request starts last because its listener writes into the views bound above.
        loadBankInfo();
    }

    /**
     * Takes the fragment as a parameter so code holding only that reference, such as a listener,
     * can record behavior against its inputView.
     */
    public static void recordInputBehavior(CompleteBankCardFragment fragment, String text) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fragment, text}, null, changeQuickRedirect, true, "a5057c7ddc02a0d97a094d384720f3ed",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fragment, text}, null, changeQuickRedirect, true, "a5057c7ddc02a0d97a094d384720f3ed");
            return;
        }
        BehaviorRecorder.record(fragment.inputView, text);
    }

    public static void logKeyEnter(CompleteBankCardFragment fragment) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "1dece0263da8ea4b93e9a2f3d59d5bdf",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "1dece0263da8ea4b93e9a2f3d59d5bdf");
            return;
        }
        // Only a debug log entry under the fragment's tag; the key press triggers nothing else
        // here.
        Log.d(fragment.tag, "keyEnter: ");
    }

    private void loadBankInfo() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0085995bf1b1596d2c7fa77668de18d",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0085995bf1b1596d2c7fa77668de18d");
            return;
        }
        // The indicator shown here is hidden by PromptResponseListener on both success and error.
        showLoading();
        requestInfo(null, new PromptResponseListener(this));
    }

    /**
     * Static bridge to the private formatter, used by PromptResponseListener for the card number
     * it receives.
     */
    public static String formatCardNumber(CompleteBankCardFragment fragment, String cardNumber) {
        return fragment.formatCardNumberText(cardNumber);
    }

    private String formatCardNumberText(String cardNumber) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{cardNumber}, this, changeQuickRedirect, false, "8b543870cad5533319b8277b9d97083b",
                4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{cardNumber}, this, changeQuickRedirect, false, "8b543870cad5533319b8277b9d97083b");
        }
        // Example: "1234567812345678" becomes "1234 5678 1234 5678 ", with a trailing space
        // because one follows every fourth character, including the last, while "123456" becomes
        // "1234 56". cardNumber must not be null; the listener calls this only for non-empty
        // values.
        StringBuilder cardNumberFormated = new StringBuilder();
        int length = 0;
        for (char c : cardNumber.toCharArray()) {
            cardNumberFormated.append(c);
            length++;
            // a space after every group of four digits
            if (length % 4 == 0) {
                cardNumberFormated.append(" ");
            }
        }
        return cardNumberFormated.toString();
    }

    @Override
    public void onEvent(Boolean event) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "05afb0a1c1685919d470f66198104f3c",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "05afb0a1c1685919d470f66198104f3c");
            return;
        }
        // Only a true event starts verification; false is ignored.
        if (event) {
            Statistics.getChannel("techportal").writeModelClick(AppUtil.generatePageInfoKey(this), "b_techportal_0jjqthz3_mc", null, "c_techportal_739etd3c");
            Log.d(tag, "inputComplete: ");
            // Focus is cleared before the request, and the digits read from inputView are sent
            // under the key bankCardNumber with the request code held by the base fragment.
            inputView.clearFocus();
            Map<String, String> params = new HashMap<>();
            params.put("bankCardNumber", inputView.getText());
            showLoading();
            verify(params, requestCode);
        }
    }

    @Override
    public final void onNextVerify(String requestCode, int errorType, @Nullable Bundle extras) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{requestCode, new Integer(errorType), extras}, this, changeQuickRedirect, false, "6768a46b95f719309d6e3d28d3772ee9",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(errorType), extras}, this, changeQuickRedirect, false, "6768a46b95f719309d6e3d28d3772ee9");
            return;
        }
        // Like the other outcome callbacks, this only hides the indicator that onEvent showed
        // before calling verify.
        hideLoading();
    }

    @Override
    public final void onSwitchVerify(String requestCode, int errorType, @Nullable Bundle extras) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{requestCode, new Integer(errorType), extras}, this, changeQuickRedirect, false, "4978981086f6026e6eab5ae6da5fad58",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(errorType), extras}, this, changeQuickRedirect, false, "4978981086f6026e6eab5ae6da5fad58");
            return;
        }
        hideLoading();
    }

    @Override
    public final void onVerifySuccess(String requestCode, String action) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{requestCode, action}, this, changeQuickRedirect, false, "9eb2a44bd801226b36a4521f8cc3b89c",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{requestCode, action}, this, changeQuickRedirect, false, "9eb2a44bd801226b36a4521f8cc3b89c");
            return;
        }
        hideLoading();
    }

    @Override
    public final void onVerifyCancel(String requestCode) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "fc7597fb3a3a829aaf8642da8357ae9e",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "fc7597fb3a3a829aaf8642da8357ae9e");
            return;
        }
        hideLoading();
    }

    @Override
    public final void onRequestStart(String requestCode) {
    }

    @Override
    public final void onVerifyError(String requestCode, Error error) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "9432c45d6171383484be19607b50789f",
                4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "9432c45d6171383484be19607b50789f");
            return;
        }
        hideLoading();
        // When a toast is wanted, the error message is shown and the typed digits are cleared.
        if (shouldShowErrorToast(requestCode, error)) {
            DisplayUtils.showToast(getActivity(), error.message);
            inputView.clear();
        }
        // If handleError reports it did not handle the error, the input is cleared as well, so
        // clear can run twice when a toast was shown.
        if (!handleError(requestCode, error, true)) {
            inputView.clear();
        }
    }

}
