/*
 * Stand-in for the analytics library (com.meituan.android.common.statistics): the app has no
 * analytics server here, so events go to the log.
 */
package com.meituan.android.common.statistics;

import android.util.Log;

import java.util.Map;

public final class Statistics {
    private Statistics() {
    }

    public static Channel getChannel(String name) {
        return new Channel(name);
    }

    /** The page name of a key made by AppUtil.generatePageInfoKey: the page's class name. */
    public static String getPageName(String pageInfoKey) {
        int at = pageInfoKey.indexOf('@');
        return at < 0 ? pageInfoKey : pageInfoKey.substring(0, at);
    }

    /** The events of one business channel. */
    public static final class Channel {
        private final String name;

        Channel(String name) {
            this.name = name;
        }

        public void writePageView(String pageInfoKey, String cid) {
            Log.i("Statistics", name + " page view " + cid + " (" + pageInfoKey + ")");
        }

        public void writeModelView(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
            Log.i("Statistics", name + " view " + bid + " on " + cid + " (" + pageInfoKey + ") " + lab);
        }

        public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
            Log.i("Statistics", name + " click " + bid + " on " + cid + " (" + pageInfoKey + ") " + lab);
        }
    }
}
