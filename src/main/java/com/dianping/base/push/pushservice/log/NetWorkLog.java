/*
 * Static logging hooks whose empty bodies make every call a no-op.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;

public class NetWorkLog {

    public static void w(String text){
    }

    public static void send(String msg, Context context) {

    }
}
