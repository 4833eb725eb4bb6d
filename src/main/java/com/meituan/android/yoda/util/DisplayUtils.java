package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.enterprise.R;

/** Sizes, resources and messages for the steps. The verification page sets the context on start. */
public final class DisplayUtils {
    private static Context appContext;

    private DisplayUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Resources resources() {
        return appContext != null ? appContext.getResources() : Resources.getSystem();
    }

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics());
    }

    public static int dpToPxInt(float dp) {
        return (int) (dp2px(dp) + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources().getDisplayMetrics());
    }

    public static String getString(int id) {
        return appContext.getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(appContext, id);
    }

    /** Nothing is shown once the page has gone (a null context). */
    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int messageId) {
        if (context != null) {
            showToast(context, context.getString(messageId));
        }
    }

    /** Mainland numbers (country code 86) have 11 digits and start with 1; others 4 to 15 digits. */
    public static boolean isPhoneValid(String countryCode, String phone) {
        if (!isDigits(phone)) {
            return false;
        }
        if ("86".equals(countryCode)) {
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        return phone.length() >= 4 && phone.length() <= 15;
    }

    public static boolean isDigits(CharSequence text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** The error shown when an answer came back without what the step needs. */
    public static Error getDefaultError() {
        return new Error(ErrorConfig.CODE_NETWORK, getString(R.string.yoda_error_net));
    }
}
