/*
 * Reuses the title response handling of AbstractSetTitleCommandResponseHandler unchanged. The only
 * difference is that each instance has isHtmlText set to true once the parent constructor has
 * returned.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 设置webview的title/subTitle
 */
public class SetHtmlTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("29b562c47b211f731881bde1ef0c26b3");
    }

    /**
     * 初始化 SetHtmlTitleCommandResponseHandler
     *
     * @param jsBridge jsBridge
     */
    public SetHtmlTitleCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        isHtmlText = true;
    }
}
