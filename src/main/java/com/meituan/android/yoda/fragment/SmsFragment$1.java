package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Phone watcher. The send-button rules apply only when no mobile number is preset, but the confirm
 * state is refreshed after every edit.
 */
public final class SmsFragment$1 implements TextWatcher {
   public static ChangeQuickRedirect changeQuickRedirect;

   public final SmsFragment this$0;

   public SmsFragment$1(SmsFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable s) {
      if (TextUtils.isEmpty(SmsFragment.getMobile(this.this$0))) {
         if (SmsFragment.getPhoneInput(this.this$0).getText().length() > 0) {
            if (SmsFragment.getPhoneClearButton(this.this$0).getVisibility() == 8) {
               SmsFragment.getPhoneClearButton(this.this$0).setVisibility(0);
            }

            // The country code text must hold at least one character, because its first one is
            // dropped: "+86" gives "86".
            if (DisplayUtils.isPhoneValid(SmsFragment.getCountryCodeView(this.this$0).getText().subSequence(1, SmsFragment.getCountryCodeView(this.this$0).getText().length()).toString(), SmsFragment.getPhoneInput(this.this$0).getText().toString())) {
               // A valid number enables sending only while no countdown runs, so editing cannot
               // cut a resend wait short.
               if (SmsFragment.getCountDownTimer(this.this$0) == null || !SmsFragment.getCountDownTimer(this.this$0).running) {
                  SmsFragment.setSendButtonEnabled(this.this$0, true);
               }
            } else if (SmsFragment.getSendButton(this.this$0).isEnabled()) {
               SmsFragment.setSendButtonEnabled(this.this$0, false);
            }
         } else {
            SmsFragment.getPhoneClearButton(this.this$0).setVisibility(8);
            if (SmsFragment.getSendButton(this.this$0).isEnabled()) {
               SmsFragment.setSendButtonEnabled(this.this$0, false);
            }
         }
      }

      SmsFragment.refreshConfirmState(this.this$0);
   }
}
