/*
 * Receives a broadcast whose "data" extra is a JSON object and forwards that object's "pid" string
 * to OfflineConfigManager.handlePid for the receiving context.
 */
package com.meituan.android.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.offline.config.OfflineConfigManager;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class OfflineBridgeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("6a7a54dd15a0d9bb76f63c7236b72bee");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OfflineLogger.log("broadcast received");
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String data = extras.getString("data", "");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // For data {"pid":"a1"} this calls handlePid("a1"), and a numeric pid such as 7
            // arrives as "7". Text that is not a JSON object throws here and lands in the catch.
            JsonObject object = new JsonParser().parse(data).getAsJsonObject();
            JsonElement pidElement = object.get("pid");
            // Only an absent key returns null here; "pid":null gives a JsonNull, whose getAsString
            // throws and is caught below.
            if(pidElement == null) {
                return;
            }
            String pid = pidElement.getAsString();
            OfflineLogger.log("pid:" + pid);
            OfflineConfigManager.getInstance(context).handlePid(pid);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
