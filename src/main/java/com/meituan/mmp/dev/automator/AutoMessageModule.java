/*
 * Exposes a single "sendAutoMessage" API that forwards the call's JSON parameters, as a string, to
 * the current automator manager.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.api.ServiceApi;
import com.meituan.mmp.lib.devtools.automator.AutomatorManagerProvider;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.trace.TraceLogger;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

public class AutoMessageModule extends ServiceApi {
    public static final String TAG = "AutoMessageModule";


    @Override
    public final String[] getApiNames() {
        return new String[]{
                "sendAutoMessage"
        };
    }

    @Override
    public void invoke(@NonNull String api, @NonNull JSONObject param, @NonNull IApiCallback callback) {
        TraceLogger.info(TAG, "param:" + param);
        IAutomatorManager automatorManager = AutomatorManagerProvider.get();
        // Success only means that a manager received the message; the boolean from sendMessage is
        // ignored, so a message that is only queued still reports success.
        if (automatorManager != null) {
            automatorManager.sendMessage(param.toString());
            callback.onSuccess(new JSONObject());
        } else {
            callback.onFail();
        }
    }

}
