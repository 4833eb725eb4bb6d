package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Response listener for the info request made in setupCallback. On success it moves focus to the
 * birthday field.
 */
public final class CompleteBirthdayFragment$2 implements ResponseListener {
    public static ChangeQuickRedirect patchRedirect;
    public final CompleteBirthdayFragment fragment;

    public CompleteBirthdayFragment$2(final CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final String requestCode, @NonNull final Object response) {
        if (PatchProxy.isSupport(new Object[]{requestCode, (YodaResult) response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, (YodaResult) response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a");
            return;
        }
        // The focus task is posted with a 300 ms delay instead of running at once.
        fragment.postDelayed(BirthdayFocusTask.create(this), 300L);
    }

    @Override
    public final void onError(final String requestCode, @NonNull final com.meituan.android.yoda.retrofit.Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, patchRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, patchRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301");
            return;
        }
        // Errors go to the fragment's shared handler. The input is not locked at this point, so
        // nothing needs re-enabling.
        fragment.handleError(requestCode, error, false);
    }

    private void scheduleFocus(final String requestCode, @NonNull final YodaResult response) {
        if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a");
        } else {
            fragment.postDelayed(BirthdayFocusTask.create(this), 300L);
        }

    }

    static void focusEditText(final CompleteBirthdayFragment$2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, patchRedirect, true, "a106068261f09353c9ade2da0e9fb0fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, patchRedirect, true, "a106068261f09353c9ade2da0e9fb0fe");
        } else {
            // Focus is requested before the keyboard is shown, so the keyboard opens for this
            // field.
            CompleteBirthdayFragment.getBirthdayEditText(listener.fragment).requestFocus();
            ActivityUtils.showSoftInput(CompleteBirthdayFragment.getBirthdayEditText(listener.fragment));
        }


    }

}
