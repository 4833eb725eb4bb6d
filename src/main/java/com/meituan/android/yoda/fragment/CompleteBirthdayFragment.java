/*
 * Drives a screen where the user types a birthday and submits it for verification. Once the view
 * exists, a text watcher sends every edit through refreshViews into updateButtonState, which shows
 * the clear button for any text and enables Next only at exactly 8 characters. Pressing Next locks
 * input, shows loading and sends the text as the "birthday" parameter through verify. The verify
 * callbacks then hide loading, and the next, switch and cancel callbacks, plus errors that
 * handleError does not take, unlock input again. The inputLocked flag is the shared state: while
 * it is set, edits leave the button state alone.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.Paladin;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;

public class CompleteBirthdayFragment extends BaseFragment {
    /**
     * Robust redirect shared by the guarded methods: when PatchProxy.isSupport reports support for
     * a method, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    public BaseEditText birthdayEditText;
    public View clearButton;
    public BaseButton nextButton;

    /**
     * 输入锁定
     */
    public boolean inputLocked;


    static {
        Paladin.register("46d9777b16b6580140fac8b59225cbde");
    }

    public CompleteBirthdayFragment() {
        // Starts unlocked, so the first edits already update the clear button and Next.
        inputLocked = false;
    }

    @Override
    public final int getType() {
        return 89;
    }

    @Override
    public final int getPageStyle() {
        return 0;
    }

    @Override
    public final String getPageCid() {
        return "c_9wa9xv1c";
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup root, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(Paladin.resolve(R.layout.yoda_fragment_completebirthday), root, false);
    }

    @Override
    public final void hideSoftInput() {

    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        birthdayEditText = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        bindBid(birthdayEditText, "b_e6zw369p");
        clearButton = view.findViewById(R.id.yoda_completebirthday_clear_phone);
        // Every change to the field reaches afterTextChanged, including the programmatic
        // setText("") calls made on reset, on error and by the clear button.
        birthdayEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public final void afterTextChanged(final Editable s) {
                refreshViews(CompleteBirthdayFragment.this);
            }
        });
        clearButton.setOnClickListener(BirthdayClearClickListener.create(this));

        nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        nextButton.setOnClickListener(BirthdayNextClickListener.create(this));
        bindBid(nextButton, "b_2zo66yoa");

        // The choose-other-type entry gets its own statistics bid and a listener built from this
        // fragment.
        bindChooseOtherType(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8", new BirthdayOtherTypeListener(this));


        // The info request is made last, after birthdayEditText is assigned, because its success
        // path later focuses that field.
        setupCallback();
    }

    @Override
    public final void onVerifySuccess(final String requestCode, final String token) {
        hideLoading();
    }

    @Override
    public final void onVerifyError(final String requestCode, final com.meituan.android.yoda.retrofit.Error error) {
        hideLoading();
        // Input is unlocked and emptied only when handleError returns false. Unlocking comes
        // before setText so that the refresh fired by the emptied text is not skipped by
        // inputLocked; the empty text then hides the clear button and disables Next.
        if (!handleError(requestCode, error, true)) {
            setInputEnabled(true);
            birthdayEditText.setText("");
        }
    }

    @Override
    public final void onNextVerify(final String requestCode, final int devCode, @Nullable final Bundle devMsg) {
        hideLoading();
        // Verification moved on without success here, so the field and Next become usable again.
        setInputEnabled(true);
    }

    @Override
    public final void onSwitchVerify(final String requestCode, final int devCode, @Nullable final Bundle devMsg) {
        hideLoading();
        setInputEnabled(true);
    }

    @Override
    public final void onVerifyCancel(final String message) {
        hideLoading();
        setInputEnabled(true);
    }

    @Override
    public final void onMessage(final String message) {

    }

    @Override
    public final void onReset(boolean success) {
        // The field is emptied only on a successful reset; if input is still locked at that
        // moment, the refresh fired by the change leaves the button state as it was.
        if (success) {
            birthdayEditText.setText("");
        }

    }

    private void setupCallback() {
        // No request data is passed; the response goes to InfoFocusListener, which only schedules
        // focus on success.
        requestInfo(null, new InfoFocusListener(this));
    }

    private void updateButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d83121aca2c2476c27f9ac740225cf1c");
            return;
        }
        // While a verify request is in flight the lock stops edits from re-enabling Next or
        // toggling the clear button.
        if (inputLocked) {
            return;
        }

        // Example: 1 character shows the clear button and disables Next, 8 characters enable Next,
        // and a 9th character disables it again.
        if (birthdayEditText.getText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        if (birthdayEditText.getText().length() == 8) {
            setButtonEnabled(nextButton, true);
        } else {
            setButtonEnabled(nextButton, false);
        }
    }

    private void submitBirthday() {
        showLoading();
        setInputEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("birthday", birthdayEditText.getText().toString());
        verify(params, requestCode);
    }

    private void setInputEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "21acda97774b5130b818ce339b5da23f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "21acda97774b5130b818ce339b5da23f");
            return;
        }
        // inputLocked is the inverse of enabled, so disabling also freezes updateButtonState.
        // Enabling turns Next on whatever the text length is, until the next edit recalculates it.
        inputLocked = !enabled;
        setButtonEnabled(nextButton, enabled);
        birthdayEditText.setEnabled(enabled);
    }

    /**
     * Static entry used by the text watcher; without a supported redirect it runs
     * updateButtonState on the given fragment.
     */
    public static void refreshViews(CompleteBirthdayFragment completeBirthdayFragment) {
        if (PatchProxy.isSupport(new Object[0], completeBirthdayFragment, patchRedirect, false, "d83121aca2c2476c27f9ac740225cf1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], completeBirthdayFragment, patchRedirect, false, "d83121aca2c2476c27f9ac740225cf1c");
        } else {
            completeBirthdayFragment.updateButtonState();
        }

    }

    /**
     * Accessor that InfoFocusListener uses to reach the field.
     */
    public static BaseEditText getBirthdayEditText(CompleteBirthdayFragment completeBirthdayFragment) {
        return completeBirthdayFragment.birthdayEditText;
    }

    public static void clearInput(final CompleteBirthdayFragment completeBirthdayFragment, final View view) {
        if (PatchProxy.isSupport(new Object[]{completeBirthdayFragment, view}, null, patchRedirect, true, "2b56c8ba2b1175068cc84574cb04edb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeBirthdayFragment, view}, null, patchRedirect, true, "2b56c8ba2b1175068cc84574cb04edb3");
        } else {
            // Emptying the field fires the watcher, which hides the clear button and disables Next
            // unless input is locked.
            completeBirthdayFragment.birthdayEditText.setText("");
        }

    }

    public static void onNextClick(CompleteBirthdayFragment completeBirthdayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{completeBirthdayFragment, view}, null, patchRedirect, true, "4575e8b0eadd4d378f9c766cb8c17157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeBirthdayFragment, view}, null, patchRedirect, true, "4575e8b0eadd4d378f9c766cb8c17157");
        } else {
            // Loading is shown and Next disabled before the request goes out, so a second tap
            // cannot start another verify while one is pending.
            completeBirthdayFragment.showLoading();
            completeBirthdayFragment.setInputEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            // The text is sent as typed, with no trimming; its length is only checked through the
            // Next button state.
            params.put("birthday", completeBirthdayFragment.birthdayEditText.getText().toString());
            completeBirthdayFragment.verify(params, completeBirthdayFragment.requestCode);
        }

    }

    public static void clearEditFocus(final CompleteBirthdayFragment completeBirthdayFragment) {
        if (PatchProxy.isSupport(new Object[]{completeBirthdayFragment}, null, patchRedirect, true, "309da2cb9302d90c7d536d2c6bf00c44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeBirthdayFragment}, null, patchRedirect, true, "309da2cb9302d90c7d536d2c6bf00c44");
        } else if (completeBirthdayFragment.birthdayEditText != null) {
            completeBirthdayFragment.birthdayEditText.clearFocus();
        }

    }

    /**
     * Handles the setup info request, holding the fragment it acts on.
     */
    public static final class InfoFocusListener implements ResponseListener {
        public static ChangeQuickRedirect patchRedirect;
        public final CompleteBirthdayFragment fragment;

        public InfoFocusListener(final CompleteBirthdayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess(final String requestCode, @NonNull final Object response) {
            if (PatchProxy.isSupport(new Object[]{requestCode, (YodaResult) response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{requestCode, (YodaResult) response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a");
                return;
            }
            // The response body is not read; success only posts a focus task through the fragment,
            // to run 300 ms later.
            fragment.postDelayed(BirthdayFocusTask.create(this), 300L);
        }

        @Override
        public final void onError(final String requestCode, @NonNull final com.meituan.android.yoda.retrofit.Error error) {
            if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, patchRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, patchRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301");
                return;
            }
            // Passes false to handleError, whereas verify errors pass true.
            fragment.handleError(requestCode, error, false);
        }

        private void scheduleFocus(final String requestCode, @NonNull final YodaResult response) {
            if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, patchRedirect, false, "ef08021fa855149761544f75f38ef79a");
            } else {
                fragment.postDelayed(BirthdayFocusTask.create(this), 300L);
            }

        }

        static void focusEditText(final InfoFocusListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, null, patchRedirect, true, "a106068261f09353c9ade2da0e9fb0fe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, null, patchRedirect, true, "a106068261f09353c9ade2da0e9fb0fe");
            } else {
                // Focus is requested first, then the soft keyboard is shown for the same field.
                CompleteBirthdayFragment.getBirthdayEditText(listener.fragment).requestFocus();
                ActivityUtils.showSoftInput(CompleteBirthdayFragment.getBirthdayEditText(listener.fragment));
            }


        }

    }
}
