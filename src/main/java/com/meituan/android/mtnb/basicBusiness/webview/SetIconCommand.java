/*
 * Parses the page's icon list and returns it as the final result, or an error text when no list
 * can be read.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

import java.util.List;

/**
 * setIcon: the icons of the page's title bar, e.g. {"data":[{"text":"Share","handlerId":"share"}]};
 * a click on one calls the page back with its handlerId.
 */
public class SetIconCommand extends JsAbstractNativeCommand {

    @Override
    public Object onExecute(g result) {
        // Starts as error (11) so each early return reports failure; only a parsed list with
        // non-null data turns it final.
        result.b_3 = 11;
        IconList iconList = null;
        // The page's data must be an object holding a data array: a bare array or malformed text
        // makes Gson throw, and null input gives null, both ending in the "icon list null" error,
        // while an empty array still succeeds.
        try {
            iconList = new Gson().fromJson(message.b_3, IconList.class);
        } catch (Exception e) {
        }
        if (iconList == null || iconList.getData() == null) {
            return "icon list null";
        }
        result.b_3 = 10;
        return iconList;
    }

    public interface SetIconListener {
        void onSetIcon(IconList iconList);
    }

    public static class IconList {
        public List<IconItem> data;

        public List<IconItem> getData() {
            return data;
        }
    }

    public static class IconItem {
        public String text;
        public String handlerId;

        public String getText() {
            return text;
        }

        public String getHandlerId() {
            return handlerId;
        }
    }
}
