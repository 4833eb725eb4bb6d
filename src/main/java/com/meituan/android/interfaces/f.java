package com.meituan.android.interfaces;

/** A command the page can call. */
public interface f {
    String execute(c message);

    void addListener(a listener);

    String getVersion();

    void setJsBridge(e jsBridge);

    void init();

    /** Hears each result of a command, the interim ones too. */
    interface a {
        void onCommandResult(g response, c message);
    }
}
