/*
 * Holds the prompt payload that Gson maps by field name: body text, title, input placeholder, and
 * the cancel and OK button labels.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.paladin.b;

public class PromptMessage {
    public String message;
    public String title;
    public String placeHolder;
    public String cancelButton;
    public String okButton;

    static {
        b.a("eaff450ca080a62aa8a0266459fbe5ef");
    }
}
