/*
 * Runs a verification page where the user is shown a payment date and number and must type six
 * digits from that payment's trade number. onViewCreated wires the views, then loadData requests
 * the prompt and fills the title, date, number, remaining-group count and guide text from the
 * parsed Prompt. When all six boxes are filled, verifyPayOrder sends the digits as payOrderId
 * through verify, and the onVerify* callbacks hide the loading indicator and reload, report or
 * clear as needed. Most private and static methods first ask PatchProxy whether a redirect is
 * installed and, if so, hand the call to accessDispatch and skip their own body.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfig;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;
import java.util.Map;

public class MerchantTradeNumber extends BaseFragment {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The view fields are filled once in initViews and read by the loading callbacks, so they are
     * null until onViewCreated has run.
     */
    public TextView titleView;
    public TextView refreshText;
    public TextView dateView;
    public TextView numberView;
    public TextView findHowTipView;
    public BaseTextView findHowView;
    /**
     * Six-box number input whose getText() value is the payOrderId sent for verification.
     */
    public TextInputView inputView;
    /**
     * Tapping this reloads a new prompt; its visibility and enabled state follow the remaining
     * count from the server.
     */
    public View refreshGroup;
    public View contentGroup;

    @Override
    public final int getPageStyle() {
        return 0;
    }

    @Override
    public final String getPageCid() {
        return "c_ju1938mx";
    }

    @Override
    public final int getType() {
        return 97;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(com.meituan.android.paladin.b.a(R.layout.yoda_fragment_merchanttradenumber), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadData, since its response callback writes into these
        // fields right away.
        initViews(view);

        loadData();

        bindChooseOtherType(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", new ChooseOtherTypeListener(this));
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_title);

        refreshGroup = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        // The lambda passes this fragment to the static handler, the same pattern used for the
        // find-how links.
        refreshGroup.setOnClickListener(clickedView -> onRefreshClick(this, clickedView));

        refreshText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        // The refresh label takes the theme color only for a non-default style, while the find-how
        // link below takes it in every case.
        if (!UIConfig.getInstance().isDefaultStyle()) {
            refreshText.setTextColor(UIConfig.getInstance().getThemeColor());
        }

        contentGroup = view.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        dateView = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_date);
        numberView = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_number);

        findHowView = (BaseTextView) view.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        bindBid(findHowView, "b_x17z9t6v");
        findHowView.setTextColor(UIConfig.getInstance().getThemeColor());

        inputView = (TextInputView) view.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        inputView.itemHeight = DisplayUtils.dp2px(45.0F);
        inputView.itemWidth = DisplayUtils.dp2px(38.0F);
        // The set* calls return a TextInputView that the chain carries on with, and the plain
        // field writes that follow go to that returned object.
        TextInputView styledInput = inputView.setStrokeWidth(DisplayUtils.dp2px(0.5F));
        styledInput.boxRadius = DisplayUtils.dp2px(1.0F);
        styledInput = styledInput.setStrokeColor(Color.parseColor("#DCDCDC"));
        // White background paint for the input boxes
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(Color.WHITE)}, styledInput, TextInputView.patchRedirect, false, "9e5b0780641203e2b54bd48dfe6fc70d", 4611686018427387904L)) {
            styledInput = (TextInputView) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(Color.WHITE)}, styledInput, TextInputView.patchRedirect, false, "9e5b0780641203e2b54bd48dfe6fc70d");
        } else {
            if (styledInput.backgroundPaint == null) {
                styledInput.backgroundPaint = new Paint();
            }
            styledInput.backgroundPaint.setColor(Color.WHITE);
        }
        styledInput = styledInput.setInputTextSize(DisplayUtils.sp2px(25.0F));
        styledInput.itemSpacing = DisplayUtils.dp2px(15.0F);
        // Number-only keyboard, six boxes, keyboard hidden once the last box is filled.
        styledInput = styledInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        styledInput.hideKeyboardOnComplete = true;
        styledInput = styledInput.setInputCount(6);
        // Both listeners are set on the same input, one for completion and one for every text
        // change.
        styledInput.inputCompleteListener = new TradeNumberCompleteListener(this);
        styledInput.textChangeListener = new TradeNumberInputListener(this);

        findHowTipView = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    private void loadData() {
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("version", "v1");
        requestInfo(param, new ResponseListener<YodaResult>() {

            @Override
            public final void onSuccess(String requestCode, @NonNull YodaResult data) {
                hideLoading();
                // A null prompt sends control to the error branches below instead of showing the
                // content.
                Prompt prompt = parsePrompt(data, Map.class);
                if (prompt != null) {
                    contentGroup.setVisibility(View.VISIBLE);
                    // Any exception from the title and icon setup is swallowed, so the date,
                    // number, count and guide text still get filled.
                    try {
                        setPayTypeView(prompt.paytype);
                    } catch (Exception ignored) {
                    }
                    setDate(prompt.paydate);
                    setNumberText(prompt.payno);
                    refreshGroupCount(prompt.remaincount);
                    setGuideText(prompt.guideDesc);
                    // Focus goes to the input only after the content is visible, so the user can
                    // type straight away.
                    inputView.requestInputFocus();
                } else if (data.status == 0 && data.error != null) {
                    collapseContent();
                    handleError(requestCode, data.error, false);
                } else if (!isActivityFinishing()) {
                    DisplayUtils.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public final void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();
                // collapseContent sets the content GONE and hides the keyboard; the next line then
                // leaves it INVISIBLE, so it keeps its layout space.
                collapseContent();
                contentGroup.setVisibility(View.INVISIBLE);
                handleError(requestCode, error, false);
            }
        });
    }

    private void loadPayOrder() {
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        // Sends the same request as verifyPayOrder, built from the digits currently in the input
        // view.
        param.put("payOrderId", inputView.getText());
        verify(param, verifyListener);
    }

    @Override
    public final void onVerifySuccess(String requestCode, String accessToken) {
        // Each verify callback below hides the loading indicator that verifyPayOrder or
        // loadPayOrder showed.
        hideLoading();
    }

    public final void onSmsVersionChanged(boolean newSmsV) {
    }

    public final void onSmsCodeLoaded(String loadedSmsCode) {
    }

    @Override
    public final void onVerifyError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        hideLoading();
        // Error 121072 reloads the trade number prompt
        if (error != null && error.code == 121072) {
            loadData();
            return;
        }
        // When handleError returns false the boxes are cleared for a fresh entry; when it returns
        // true the typed digits stay.
        if (!handleError(requestCode, error, true)) {
            inputView.clear();
        }
    }

    @Override
    public final void onNextVerify(String requestCode, int code, @Nullable Bundle bundle) {
        hideLoading();
    }

    @Override
    public final void onSwitchVerify(String requestCode, int code, @Nullable Bundle bundle) {
        hideLoading();
    }

    @Override
    public final void onVerifyCancel(String requestCode) {
        hideLoading();
    }

    private void collapseContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "df29ca49c08287684cac62de6ede8f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "df29ca49c08287684cac62de6ede8f8d");
            return;
        }
        contentGroup.setVisibility(View.GONE);
        ActivityUtils.hideSoftInput(inputView);
    }

    private void setPayTypeView(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, patchRedirect, false, "2ebb57e44a20d29db69815ead320ae56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, patchRedirect, false, "2ebb57e44a20d29db69815ead320ae56");
            return;
        }
        // The match ignores case; any other value, null included, falls to the second branch
        // because equalsIgnoreCase returns false for null.
        if (DisplayUtils.getString(R.string.yoda_complete_merchant_trade_number_use_zhifubao).equalsIgnoreCase(payType)) {
            // 支付宝
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.yoda_icon_alipay)), null, null, null);
            titleView.setText(R.string.yoda_complete_merchant_trade_number_via_order_info);
            // The listener captures payType, so the help page opened later matches the type shown
            // in the title.
            findHowView.setOnClickListener(clickedView -> onAlipayFindHowClick(this, payType, clickedView));
        } else {
            // 微信
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.yoda_icon_wechat)), null, null, null);
            titleView.setText(R.string.yoda_complete_merchant_trade_number_use_wechat);
            findHowView.setOnClickListener(clickedView -> onWechatFindHowClick(this, payType, clickedView));
        }
    }

    private String getPayUrl(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, patchRedirect, false, "99e90ca41b1f02d6bcc407700f054945", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{payType}, this, patchRedirect, false, "99e90ca41b1f02d6bcc407700f054945");
        }
        String url;
        // Uses the same string-resource match as setPayTypeView; the two URLs differ only in the
        // payordertype query value.
        if (DisplayUtils.getString(R.string.yoda_complete_merchant_trade_number_use_zhifubao).equalsIgnoreCase(payType)) {
            url = PluginManager.getInstance().getBaseUrl() + "payno/orderidexa?requestCode=j32f-42&payordertype=alipay&appType=4";
        } else {
            url = PluginManager.getInstance().getBaseUrl() + "payno/orderidexa?requestCode=j32f-42&payordertype=wxpay&appType=4";
        }
        return url;
    }

    private void setGuideText(String guideDesc) {
        if (PatchProxy.isSupport(new Object[]{guideDesc}, this, patchRedirect, false, "0f87520b331d862ec748f8ece443bf77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{guideDesc}, this, patchRedirect, false, "0f87520b331d862ec748f8ece443bf77");
            return;
        }
        // A null or empty description hides the tip but keeps its space, because INVISIBLE is
        // used, not GONE.
        if (!TextUtils.isEmpty(guideDesc)) {
            findHowTipView.setText(guideDesc);
            findHowTipView.setVisibility(View.VISIBLE);
        } else {
            findHowTipView.setVisibility(View.INVISIBLE);
        }
    }

    private void setDate(String payDate) {
        if (PatchProxy.isSupport(new Object[]{payDate}, this, patchRedirect, false, "af778d7351299369bbae188322091086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payDate}, this, patchRedirect, false, "af778d7351299369bbae188322091086");
            return;
        }
        dateView.setText(payDate);
    }

    private void setNumberText(String payNo) {
        if (PatchProxy.isSupport(new Object[]{payNo}, this, patchRedirect, false, "fff9032e730a9a52bab803a798bc6481", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payNo}, this, patchRedirect, false, "fff9032e730a9a52bab803a798bc6481");
            return;
        }
        numberView.setText(payNo);
        // A failure while fitting is printed and ignored, so the number text set above stays on
        // screen at its current size.
        try {
            fitNumberText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shrinks the number text until it fits the screen width minus the margins, then matches the date to it
    private void fitNumberText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd");
            return;
        }
        // getActivity() is needed for the window metrics; any exception here is caught by
        // setNumberText.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // For example, on a 1080 px wide screen where 34 dp comes to 102 px, the number may be at
        // most 978 px wide.
        float maxWidth = outMetrics.widthPixels - DisplayUtils.dp2px(34.0F);
        // Each pass lowers the paint size by one pixel and measures again, stopping at the first
        // size where the text fits; text that already fits is left unchanged.
        for (float len = numberView.getPaint().measureText(numberView.getText().toString());
             len > maxWidth;
             len = numberView.getPaint().measureText(numberView.getText().toString())) {
            // The size is changed on the Paint, not through TextView.setTextSize, and is never
            // reset, so a later, shorter number keeps the reduced size.
            numberView.getPaint().setTextSize(numberView.getPaint().getTextSize() - 1);
        }
        // The date is drawn at the same size as the number so the two lines match.
        dateView.getPaint().setTextSize(numberView.getPaint().getTextSize());
    }

    private void refreshGroupCount(int remainCount) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(remainCount)}, this, patchRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(remainCount)}, this, patchRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39");
            return;
        }
        // For example, 5 shows the plain another-group label, 2 shows the left-group text
        // formatted with 2, and 0 or a negative count hides and disables the refresh control.
        if (remainCount >= 3) {
            refreshText.setText(R.string.yoda_complete_merchant_trade_number_another_group);
            refreshGroup.setVisibility(View.VISIBLE);
            refreshGroup.setEnabled(true);
        } else if (remainCount > 0) {
            refreshText.setText(String.format(DisplayUtils.getString(R.string.yoda_complete_merchant_trade_number_left_group), remainCount));
            refreshGroup.setVisibility(View.VISIBLE);
            refreshGroup.setEnabled(true);
        } else {
            refreshGroup.setVisibility(View.INVISIBLE);
            refreshGroup.setEnabled(false);
        }
    }

    @Override
    public final void onReset(boolean success) {
    }

    /**
     * Called with a 66 ms delay from onInputComplete to close the keyboard after the last digit.
     */
    public static void hideInputKeyboard(MerchantTradeNumber merchantTradeNumber) {
        if (PatchProxy.isSupport(new Object[]{merchantTradeNumber}, null, patchRedirect, true, "00ab3f052fb3b2e371eacd52ec3eb5e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantTradeNumber}, null, patchRedirect, true, "00ab3f052fb3b2e371eacd52ec3eb5e2");
        } else {
            ActivityUtils.hideSoftInput(merchantTradeNumber.inputView);
        }
    }

    public static void onRefreshClick(MerchantTradeNumber merchantTradeNumber, View view) {
        if (PatchProxy.isSupport(new Object[]{merchantTradeNumber, view}, null, patchRedirect, true, "10244ca4f6cb1fc4ad68d2afed45388f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantTradeNumber, view}, null, patchRedirect, true, "10244ca4f6cb1fc4ad68d2afed45388f");
        } else {
            // Reloads the whole prompt, replacing the date, number, count and guide text and
            // showing loading meanwhile.
            merchantTradeNumber.loadData();
        }
    }

    public static void onInputComplete(MerchantTradeNumber merchantTradeNumber, Boolean finished) {
        if (PatchProxy.isSupport(new Object[]{merchantTradeNumber, finished}, null, patchRedirect, true, "89d0fccbb443e33083821d480123c644", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantTradeNumber, finished}, null, patchRedirect, true, "89d0fccbb443e33083821d480123c644");
        } else if (finished) {
            // finished is a boxed Boolean, so a null value would throw on unboxing. The number
            // is sent, and the keyboard is hidden 66 ms later, not at once.
            verifyPayOrder(merchantTradeNumber);
            merchantTradeNumber.postDelayed(() -> hideInputKeyboard(merchantTradeNumber), 66L);
        }
    }

    public static void onInputTextChanged(MerchantTradeNumber merchantTradeNumber, String text) {
        if (PatchProxy.isSupport(new Object[]{merchantTradeNumber, text}, null, patchRedirect, true, "6a3fffebb1f7b1d7517c23a5ca6285af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantTradeNumber, text}, null, patchRedirect, true, "6a3fffebb1f7b1d7517c23a5ca6285af");
        } else {
            // Each text change is passed to BehaviorRecorder together with the input view it came
            // from.
            BehaviorRecorder.record(merchantTradeNumber.inputView, text);
        }
    }

    public static void onAlipayFindHowClick(MerchantTradeNumber merchantTradeNumber, String payType, View v) {
        if (PatchProxy.isSupport(new Object[]{merchantTradeNumber, payType, v}, null, patchRedirect, true, "d412aac80e34be681e3215322392c84e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantTradeNumber, payType, v}, null, patchRedirect, true, "d412aac80e34be681e3215322392c84e");
        } else if (merchantTradeNumber.hostCallback != null) {
            String url = merchantTradeNumber.getPayUrl(payType);
            ActivityUtils.openUrl(merchantTradeNumber.getActivity(), url);
        }
    }

    public static void onWechatFindHowClick(MerchantTradeNumber merchantTradeNumber, String payType, View v) {
        if (PatchProxy.isSupport(new Object[]{merchantTradeNumber, payType, v}, null, patchRedirect, true, "31a96f95066336642ce62c8b61e2a929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{merchantTradeNumber, payType, v}, null, patchRedirect, true, "31a96f95066336642ce62c8b61e2a929");
        } else if (merchantTradeNumber.hostCallback != null) {
            String url = merchantTradeNumber.getPayUrl(payType);
            ActivityUtils.openUrl(merchantTradeNumber.getActivity(), url);
        }
    }

    /**
     * Unlike the handlers above, this runs without a PatchProxy check; the loading it shows is
     * hidden by whichever onVerify* callback is called.
     */
    public static void verifyPayOrder(MerchantTradeNumber merchantTradeNumber) {
        merchantTradeNumber.showLoading();
        HashMap<String, String> param = new HashMap<>();
        // The digits are read at the moment of sending, so the request carries what the boxes hold
        // when the last box is filled.
        param.put("payOrderId", merchantTradeNumber.inputView.getText());
        merchantTradeNumber.verify(param, merchantTradeNumber.verifyListener);
    }

    static {
        com.meituan.android.paladin.b.a("e982dd66ea0603e4fd25578277a23516");
    }
}
