/*
 * Produces the close request for a page. onExecute parses the message into CloseData, or creates
 * an empty one when parsing yields nothing, and fills a missing animation with the reverse of the
 * one the page was opened with. It then marks the result 10 and returns the data for
 * CloseCommandResponseHandler.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseCommand extends JsAbstractNativeCommand {
    // 打开时使用的动画，关闭时取其反方向
    public String openAnimation;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("61ecba43cbb083d2883a9d6f93d71e06");
    }


    public void setOpenAnimation(String animation) {
        this.openAnimation = animation;
    }

    @Override
    public Object onExecute(g jsNativeCommandResult) {
        CloseData closeData = null;
        try {
            //反序列化：将Json字符串解析成对象
            closeData = new Gson().fromJson(message.b_3, CloseData.class);
        } catch (Exception e) {
            //do nothing
        }
        if (closeData == null) {
            closeData = new CloseData();
        }
        // An explicit animation in the message wins; only an empty or absent one is replaced, so
        // even a close with no data at all gets an animation.
        if (TextUtils.isEmpty(closeData.getAnimation())) {
            closeData.setAnimation(getOppositeAnimation(openAnimation));
        }
        // 10 is set on every path, because even unparseable input ends up as a usable CloseData.
        jsNativeCommandResult.b_3 = 10;
        return closeData;
    }

    /**
     * Maps an open animation to its mirror, matching names case-insensitively and treating the
     * swipe and slide prefixes alike, so "SwipeUp" gives "slideDown" and "fadeIn" gives "fadeOut";
     * null, empty or unknown names give "slideRight".
     */
    private String getOppositeAnimation(String openAnim) {
        if (PatchProxy.isSupport(new Object[]{openAnim}, this, changeQuickRedirect, false, "832a09012b434b7c20520d06bd678b3c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{openAnim}, this, changeQuickRedirect, false, "832a09012b434b7c20520d06bd678b3c");
        }
        String ret = "slideRight";
        if (!TextUtils.isEmpty(openAnim)) {
            if (openAnim.equalsIgnoreCase("swipeLeft") || openAnim.equalsIgnoreCase("slideLeft")) {
                ret = "slideRight";
            } else if (openAnim.equalsIgnoreCase("swipeRight") || openAnim.equalsIgnoreCase("slideRight")) {
                ret = "slideLeft";
            } else if (openAnim.equalsIgnoreCase("swipeUp") || openAnim.equalsIgnoreCase("slideUp")) {
                ret = "slideDown";
            } else if (openAnim.equalsIgnoreCase("swipeDown") || openAnim.equalsIgnoreCase("slideDown")) {
                ret = "slideUp";
            } else if (openAnim.equalsIgnoreCase("fadeIn")) {
                ret = "fadeOut";
            } else if (openAnim.equalsIgnoreCase("fadeOut")) {
                ret = "fadeIn";
            }
        }

        return ret;
    }


    // 关闭时传入的参数
    public static class CloseData {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The field is named anime, so that is the JSON key Gson reads and writes, not animation.
         */
        public String anime;

        //动画名称

        public void setAnimation(String animation) {
            this.anime = animation;
        }

        public String getAnimation() {
            return anime;
        }
    }
}
