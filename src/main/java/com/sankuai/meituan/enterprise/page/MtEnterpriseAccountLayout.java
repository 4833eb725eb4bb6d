/*
 * Creates a single-line EditText in code, adds it at full width, and wraps it in an AccountInput
 * that holds the account type and checks the text. setAccountType switches the keyboard and hint
 * between phone (type 0) and e-mail (any other type). setTextWatcher ties a button's enabled state
 * and alpha to AccountInput.isValid after each edit. The button is only re-checked on a text
 * change, so a type change without a switch leaves its state as it was until the next edit.
 */
package com.sankuai.meituan.enterprise.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sankuai.meituan.enterprise.R;

/**
 * The login page's account field, for a phone number or an e-mail address. The login button is
 * enabled only while the account is valid.
 */
public class MtEnterpriseAccountLayout extends LinearLayout {

    public final AccountInput accountInput;

    public MtEnterpriseAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText editText = new EditText(context);
        editText.setSingleLine();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        accountInput = new AccountInput(editText);
    }

    public void setTextWatcher(final Button button) {
        accountInput.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean valid = accountInput.isValid();
                button.setEnabled(valid);
                // For example, with type 0, "13812345678" (1 then ten digits) enables the button
                // at full alpha, while a ten-digit entry disables it and dims it to 0.4.
                button.setAlpha(valid ? 1.0f : 0.4f);
            }
        });
    }

    /** Sets the account type; on a switch the typed account is cleared. */
    public void setAccountType(int accountType, boolean switched) {
        // The type is stored before the text is cleared, so the watcher fired by setText("")
        // validates against the new type.
        accountInput.accountType = accountType;
        EditText editText = accountInput.editText;
        if (accountType == 0) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint(R.string.login_account_phone_hint);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setHint(R.string.login_account_email_hint);
        }
        if (switched) {
            // Clearing fires afterTextChanged; empty text matches neither pattern, so the button
            // is disabled.
            editText.setText("");
        }
    }

    public void setEditTextContent(String content) {
        accountInput.editText.setText(content);
    }
}
