/*
 * Handles a bridge command that opens the system SMS composer. The recipients and the message body
 * are parsed from JSON. onExecute validates the parsed message and the bridge's activity, starts a
 * SENDTO intent through sendSMS, and returns a CommonResponse. It also tags the command result
 * with code 10, which SendSMSResponseHandler checks before forwarding the result to JavaScript.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("a3ac39d88d46115925320e98b1a70ab4");
    }

    @Override
    public Object onExecute(g commandResult) {
        // A null or incomplete message, or no activity, is answered with "failed". The status is still 0.
        SmsMessage smsMessage = new Gson().fromJson(message.b_3, SmsMessage.class);
        CommonResponse response = new CommonResponse();
        e bridge = getJsBridge();
        // Recipients and content must both be non-empty, and the bridge must have an activity,
        // before the composer is opened.
        if (smsMessage != null && !TextUtils.isEmpty(smsMessage.content)
                && !TextUtils.isEmpty(smsMessage.recipients)
                && bridge != null && bridge.getActivity() != null) {
            sendSMS(smsMessage);
            // "success" means only that the composer intent was started; the user still has to
            // send the message in the messaging app.
            response.message = "success";
        } else {
            response.message = "failed";
        }
        // Code 10 is set on both paths, so the response handler forwards failures as well as
        // successes.
        commandResult.b_3 = 10;
        response.status = 0;
        return response;
    }

    private void sendSMS(SmsMessage sms) {
        Object[] os = {sms};
        ChangeQuickRedirect changeQuickRedirect = SendSMSCommand.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "afc91c948b1e249d0960edda04361859",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "afc91c948b1e249d0960edda04361859");
            return;
        }
        // Repeats the checks from onExecute, so that calling this method directly with incomplete
        // input does nothing.
        if (sms == null || TextUtils.isEmpty(sms.content) || TextUtils.isEmpty(sms.recipients)) {
            return;
        }
        e jsBridge = getJsBridge();
        if (jsBridge == null) {
            return;
        }
        // The recipients string is appended unchanged after the smsto: scheme.
        Uri uri = Uri.parse("smsto:" + sms.recipients);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // "sms_body" pre-fills the composer with the content.
        intent.putExtra("sms_body", sms.content);
        Activity activity = jsBridge.getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Gson fills these fields from the "recipients" and "content" keys of the JSON in message.b_3.
     */
    static class SmsMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String recipients;
        public String content;

        public SmsMessage() {}
    }
}
