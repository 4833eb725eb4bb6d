package com.sankuai.meituan.enterprise.page;

import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * The account typed into the login page: a mainland mobile number (type 0) or an e-mail address
 * (any other type).
 */
public class AccountInput {

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    final EditText editText;
    int accountType;

    AccountInput(EditText editText) {
        this.editText = editText;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public boolean isValid() {
        String text = getText();
        return accountType == 0 ? PHONE.matcher(text).matches() : Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
