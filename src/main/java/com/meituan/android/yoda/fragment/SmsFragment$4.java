package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Outcome of the check made before a code is sent. UI work is skipped once the activity is
 * finishing, and the request's DataCache entry is always removed.
 */
public final class SmsFragment$4 implements YodaResponseListener {
   public static ChangeQuickRedirect changeQuickRedirect;

   public final SmsFragment this$0;

   public SmsFragment$4(SmsFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void onYodaResponse(String requestCode, String bodyResult) {
      this.this$0.hideLoading();
      if (!this.this$0.isActivityFinishing()) {
         SmsFragment.sendCode(this.this$0);
      }

      DataCache.remove(requestCode);
   }

   @Override
   public final void onCancel(String requestCode) {
      this.this$0.hideLoading();
      if (!this.this$0.isActivityFinishing()) {
         SmsFragment.setSendButtonEnabled(this.this$0, true);
      }

      DataCache.remove(requestCode);
   }

   @Override
   public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
      this.this$0.hideLoading();
      // The send button returns only when handleError did not take the error.
      if (!this.this$0.handleError(requestCode, error, true) && !this.this$0.isActivityFinishing()) {
         SmsFragment.setSendButtonEnabled(this.this$0, true);
      }

      DataCache.remove(requestCode);
   }
}
