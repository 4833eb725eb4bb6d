package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Same as the SMS phone watcher, except that validation always uses country code "86".
 */
public final class VoiceFragment$1 implements TextWatcher {
   public static ChangeQuickRedirect changeQuickRedirect;

   public final VoiceFragment this$0;

   public VoiceFragment$1(VoiceFragment fragment) {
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
      if (TextUtils.isEmpty(VoiceFragment.getMobile(this.this$0))) {
         // An empty field hides the clear button and disables sending. Typing shows the clear
         // button again.
         if (VoiceFragment.getPhoneInput(this.this$0).getText().length() > 0) {
            if (VoiceFragment.getPhoneClearButton(this.this$0).getVisibility() == 8) {
               VoiceFragment.getPhoneClearButton(this.this$0).setVisibility(0);
            }

            if (DisplayUtils.isPhoneValid("86", VoiceFragment.getPhoneInput(this.this$0).getText().toString())) {
               // A valid number enables sending only while no countdown runs, so editing cannot
               // cut a resend wait short.
               if (VoiceFragment.getCountDownTimer(this.this$0) == null || !VoiceFragment.getCountDownTimer(this.this$0).running) {
                  VoiceFragment.setSendButtonEnabled(this.this$0, true);
               }
            } else if (VoiceFragment.getSendButton(this.this$0).isEnabled()) {
               VoiceFragment.setSendButtonEnabled(this.this$0, false);
            }
         } else {
            VoiceFragment.getPhoneClearButton(this.this$0).setVisibility(8);
            if (VoiceFragment.getSendButton(this.this$0).isEnabled()) {
               VoiceFragment.setSendButtonEnabled(this.this$0, false);
            }
         }
      }

      VoiceFragment.refreshConfirmState(this.this$0);
   }
}
