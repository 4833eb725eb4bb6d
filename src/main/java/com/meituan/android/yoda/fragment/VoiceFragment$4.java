package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Outcome of the check made before a voice code is sent. The request's DataCache entry is removed
 * in every branch.
 */
public final class VoiceFragment$4 implements YodaResponseListener {
   public static ChangeQuickRedirect changeQuickRedirect;

   public final VoiceFragment this$0;

   public VoiceFragment$4(VoiceFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void onYodaResponse(String requestCode, String bodyResult) {
      this.this$0.hideLoading();
      if (!this.this$0.isActivityFinishing()) {
         VoiceFragment.sendCode(this.this$0);
      }

      DataCache.remove(requestCode);
   }

   @Override
   public final void onCancel(String requestCode) {
      this.this$0.hideLoading();
      if (!this.this$0.isActivityFinishing()) {
         VoiceFragment.setSendButtonEnabled(this.this$0, true);
      }

      DataCache.remove(requestCode);
   }

   @Override
   public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
      // Unlike the other callbacks, this one hides progress only while the activity is not
      // finishing.
      if (!this.this$0.isActivityFinishing()) {
         this.this$0.hideLoading();
         if (!this.this$0.handleError(requestCode, error, true)) {
            VoiceFragment.setSendButtonEnabled(this.this$0, true);
         }
      }

      DataCache.remove(requestCode);
   }
}
