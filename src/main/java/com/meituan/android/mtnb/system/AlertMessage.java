/*
 * Holds the alert payload that Gson maps by field name: body text, button label and title.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.paladin.b;

public class AlertMessage {
    public String message;
    public String button;
    public String title;

    static {
        b.a("ff6f10c6457bd41e2a3cee5d54345b8d");
    }
}
