package com.sankuai.xm.log;

import android.content.Context;

/**
 * Writes the SDK's log lines to files under one directory.
 */
public interface ISDKLogWriter {
    void init(String logPath, Context context);

    void writeLogToFile(String module, String tag, String log);
}
