/*
 * Holds the confirm payload that Gson maps by field name: body text, title, and the cancel and OK
 * button labels.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.paladin.b;

public class ConfirmMessage {
    public String message;
    public String title;
    public String cancelButton;
    public String okButton;

    static {
        b.a("c5561d51ebd734ce28dfdb8ef28dd1dc");
    }
}
