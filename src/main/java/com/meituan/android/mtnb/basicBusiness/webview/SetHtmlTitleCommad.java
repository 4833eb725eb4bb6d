/*
 * Adds no behaviour of its own: title setting is inherited entirely from SetTitleCommand, and only
 * a static redirect field and initializer are added.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 设置title   基础能力
 */
public class SetHtmlTitleCommad extends SetTitleCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("d9e7dd95e92cab7b9393af1665b6d0c9");
    }
}
