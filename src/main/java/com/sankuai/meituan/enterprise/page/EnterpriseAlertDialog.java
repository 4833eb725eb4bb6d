/*
 * Builds a dialog from the alert layout and keeps its title, content and two button views, with
 * setters that return the dialog so calls can be chained before or after show. The title and the
 * negative button hide when given empty or null text, so a one-button alert is made with
 * setNegativeText(""); the positive button always stays visible. Listeners are attached exactly as
 * given, so the buttons close the dialog only if the listener dismisses it.
 */
package com.sankuai.meituan.enterprise.page;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.meituan.enterprise.R;

/**
 * The app's alert: a title, a content that may hold links, and a positive and a negative button.
 * Each setter updates the dialog as it is shown; an empty title or negative text hides that view.
 */
public class EnterpriseAlertDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;
    private final Button negativeButton;

    public EnterpriseAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_enterprise_alert);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        // Without a link movement method, clickable spans in the content, such as those from
        // SpannableTextUtils.appendText, would not react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        positiveButton = findViewById(R.id.dialog_positive);
        negativeButton = findViewById(R.id.dialog_negative);
    }

    public EnterpriseAlertDialog setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty is true for both null and "", and either one removes the title from
        // the layout with GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public EnterpriseAlertDialog setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public EnterpriseAlertDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public EnterpriseAlertDialog setNegativeText(String text) {
        negativeButton.setText(text);
        // Same rule as the title, so an empty negative text leaves only the positive button.
        negativeButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public EnterpriseAlertDialog setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public EnterpriseAlertDialog setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }
}
