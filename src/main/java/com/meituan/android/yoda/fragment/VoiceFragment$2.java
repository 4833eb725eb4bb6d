package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Code watcher. The clear button is visible exactly when the field has text, and the confirm state
 * is refreshed after every edit.
 */
public final class VoiceFragment$2 implements TextWatcher {
   public static ChangeQuickRedirect changeQuickRedirect;

   public final VoiceFragment this$0;

   public VoiceFragment$2(VoiceFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      if (!TextUtils.isEmpty(editable.toString())) {
         VoiceFragment.getCodeClearButton(this.this$0).setVisibility(View.VISIBLE);
      } else {
         VoiceFragment.getCodeClearButton(this.this$0).setVisibility(View.GONE);
      }

      VoiceFragment.refreshConfirmState(this.this$0);
   }
}
