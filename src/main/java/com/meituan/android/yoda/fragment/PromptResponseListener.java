/*
 * Handles the response to the info request sent by loadBankInfo and fills
 * CompleteBankCardFragment's public views from the "prompt" map in the result data. Each of name,
 * bank name, bank icon and card number is applied only when present and non-empty, and the bank
 * name also sets the holder name's left margin. An exception while applying stops at that point
 * and is ignored, so later fields and the block stay as they were. On error the indicator is
 * hidden and the error goes to the fragment's handleError.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.squareup.picasso.Picasso;

import java.util.Map;

public final class PromptResponseListener implements ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBankCardFragment fragment;

    public PromptResponseListener(CompleteBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String requestCode, @NonNull Object result) {
        // The result is cast to YodaResult; another type would throw before the try block is
        // reached.
        YodaResult yodaResult = (YodaResult) result;
        applyPromptInfo(requestCode, yodaResult);
    }

    private void applyPromptInfo(String requestCode, @NonNull YodaResult yodaResult) {
        // The indicator shown by loadBankInfo is hidden first, whatever the data holds.
        fragment.hideLoading();
        try {
            Map<String, Object> data = yodaResult.data;
            // Without a prompt map no field is filled, but the block below is still shown.
            Map map = (Map) data.get("prompt");
            String userName = null;
            String bankName = null;
            String bankNameAbbrev = null;
            String cardNumber = null;
            if (map != null) {
                if (map.containsKey("name")) {
                    // Values are cast to String; a non-string value throws ClassCastException,
                    // which the outer catch swallows.
                    userName = (String) map.get("name");
                }
                if (!TextUtils.isEmpty(userName) && fragment.userNameView != null) {
                    fragment.userNameView.setText(userName);
                }
                if (map.containsKey("bankName")) {
                    bankName = (String) map.get("bankName");
                }
                if (map.containsKey("bankNameShorthand")) {
                    bankNameAbbrev = (String) map.get("bankNameShorthand");
                }
                if (!TextUtils.isEmpty(bankName)) {
                    ViewGroup.LayoutParams nameLayoutParams = fragment.userNameView.getLayoutParams();
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) nameLayoutParams;
                    // With a bank name, the holder name moves 25dp from its start only when its
                    // left margin is 0, so a margin already set stays; without a bank name the
                    // margin goes back to 0.
                    if (relativeLayoutParams.leftMargin == 0) {
                        relativeLayoutParams.leftMargin = (int) DisplayUtils.dp2px(25.0f);
                        fragment.userNameView.setLayoutParams(relativeLayoutParams);
                    }
                    if (fragment.bankCardNameView != null) {
                        fragment.bankCardNameView.setText(bankName);
                    }
                } else {
                    ViewGroup.LayoutParams nameLayoutParams = fragment.userNameView.getLayoutParams();
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) nameLayoutParams;
                    relativeLayoutParams.leftMargin = 0;
                    fragment.userNameView.setLayoutParams(relativeLayoutParams);
                }
                // The icon is shown and requested only when an abbreviation is given and the icon
                // view is bound. Failures are printed and do not stop the remaining fields.
                if (!TextUtils.isEmpty(bankNameAbbrev)) {
                    // The icon URL joins the base from the system property yoda.resource.url, or a
                    // default base, with the abbreviation and .png, so abbreviation "ABC" gives
                    // base + "ABC.png".
                    String bankIconUrl = System.getProperty("yoda.resource.url", "http://s3plus.cdn.example/v1/BUCKET_ID/yoda-resources/") + bankNameAbbrev + ".png";
                    if (fragment.bankIconView != null) {
                        fragment.bankIconView.setVisibility(View.VISIBLE);
                        try {
                            Picasso.with(fragment.getContext());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        try {
                            // Picasso fetches the image in the background and sets it into
                            // bankIconView once loaded, after this call returns.
                            Picasso.with(fragment.getContext())
                                    .load(bankIconUrl)
                                    .into(fragment.bankIconView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (map.containsKey("bankCard")) {
                    cardNumber = (String) map.get("bankCard");
                }
                if (!TextUtils.isEmpty(cardNumber)) {
                    // The card number is shown in four-character groups, e.g. "1234567812345678"
                    // becomes "1234 5678 1234 5678 ".
                    String cardNumberOmitted = CompleteBankCardFragment.formatCardNumber(fragment, cardNumber);
                    if (fragment.bankCardNumberView != null) {
                        fragment.bankCardNumberView.setText(cardNumberOmitted);
                    }
                }
            }

            if (fragment.completeBlockView != null) {
                // The block is made visible last, after the fields are filled.
                fragment.completeBlockView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(String requestCode, @NonNull Error error) {
        fragment.hideLoading();
        // The info request error is passed with false, where onVerifyError passes true.
        fragment.handleError(requestCode, error, false);
    }
}
