package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

import java.util.Map;

/**
 * Handles the prompt request from verifyIdCard and fills the tips text with the returned name.
 */
public final class CompleteIDCardFragment$1 implements ResponseListener {
    public static ChangeQuickRedirect patchRedirect;
    public final CompleteIDCardFragment fragment;

    public CompleteIDCardFragment$1(final CompleteIDCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final String requestCode, @NonNull final Object response) {
        YodaResult result = (YodaResult) response;
        // Hidden first, so the progress ends even when the prompt data is missing or malformed.
        fragment.hideLoading();
        try {
            // A missing result.data, a non-Map prompt or a non-String name all throw here and end
            // in the catch below.
            Map<String, Object> prompt = (Map<String, Object>) result.data.get("prompt");
            if (prompt != null) {
                String name = (String) prompt.get("name");
                if (!TextUtils.isEmpty(name)) {
                    String tips = String.format(DisplayUtils.getString(R.string.yoda_complete_id_verify_tips), name);
                    SpannableStringBuilder style = new SpannableStringBuilder(tips);
                    // The red span starts at index 5 and covers name.length() + 2 chars, so a
                    // 3-char name gives [5, 10). An end past the formatted text throws and is
                    // caught below.
                    style.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + 2 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // tipsTextView is null if the views were never bound.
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
        // Progress is hidden before delegating, so the error path also clears it.
        fragment.hideLoading();
        fragment.handleError(requestCode, error, false);
    }
}
