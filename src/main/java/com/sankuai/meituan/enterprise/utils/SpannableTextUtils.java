/*
 * Builds styled text piece by piece: each append notes the builder's length before and after the
 * new text and styles just that range.
 */
package com.sankuai.meituan.enterprise.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpannableTextUtils {

    /** Appends text in a colour, bold if asked, clickable if a span is given. */
    public static void appendText(SpannableStringBuilder builder, String text, boolean bold, int color,
                                  ClickableSpan clickableSpan) {
        int start = builder.length();
        builder.append(text);
        // For example, a builder holding "Agree to " (9 chars) that gets "Terms" appended has
        // start 9 and end 14.
        int end = builder.length();
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting this piece's colour, bold
        // or click.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableSpan != null) {
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
