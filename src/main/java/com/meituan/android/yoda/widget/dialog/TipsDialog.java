/*
 * Wraps an Android Dialog built from the yoda_dialog_tips layout in the YodaAlertDialogStyle
 * theme, with chained setters for its message, picture visibility and two buttons. The constructor
 * looks the four child views up once, and each setter only changes one of those views, so setters
 * can run before or after show(). The back key and outside touches do not close the dialog, so a
 * button listener or a dismiss() call has to.
 */
package com.meituan.android.yoda.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.meituan.enterprise.R;

/** A message with an optional picture and two buttons; each setter returns the dialog. */
public class TipsDialog {
    private final Dialog dialog;
    private final TextView message;
    private final ImageView image;
    private final Button positive;
    private final Button negative;

    public TipsDialog(Context context) {
        dialog = new Dialog(context, R.style.YodaAlertDialogStyle);
        dialog.setContentView(R.layout.yoda_dialog_tips);
        // Not cancelable, so the button listeners must call dismiss() themselves; setButton
        // installs a plain click listener that does not close the dialog.
        dialog.setCancelable(false);
        message = dialog.findViewById(R.id.yoda_tips_message);
        image = dialog.findViewById(R.id.yoda_tips_image);
        positive = dialog.findViewById(R.id.yoda_tips_positive);
        negative = dialog.findViewById(R.id.yoda_tips_negative);
    }

    public TipsDialog setMessage(String text, float textSizeSp) {
        message.setText(text);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return this;
    }

    /**
     * Takes a View visibility constant; View.GONE also removes the picture's space from the
     * layout.
     */
    public TipsDialog setImageVisibility(int visibility) {
        image.setVisibility(visibility);
        return this;
    }

    public TipsDialog setPositiveButton(String text, int textSizeSp, View.OnClickListener listener) {
        return setButton(positive, text, textSizeSp, listener);
    }

    public TipsDialog setNegativeButton(String text, int textSizeSp, View.OnClickListener listener) {
        return setButton(negative, text, textSizeSp, listener);
    }

    private TipsDialog setButton(Button button, String text, int textSizeSp, View.OnClickListener listener) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setOnClickListener(listener);
        return this;
    }

    public TipsDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
