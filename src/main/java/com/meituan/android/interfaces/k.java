package com.meituan.android.interfaces;

import java.util.List;

/** The page's host view: title, icons, opening and closing. */
public interface k {
    void onSetTitle(String title, String replyJson);

    void onSetHtmlTitle(String title, String replyJson);

    void onClose(String animation);

    void onOpen(String url, String animation);

    void onSetIcon(List<b> icons);
}
