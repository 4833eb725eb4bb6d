/*
 * Checked exception for log reporting that carries an integer error type along with a message and
 * an optional cause.
 */
package com.sankuai.xm.monitor;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class LogReportException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable field that holds the code given to the constructor, with no range check.
     */
    public int errorType;

    static {
        Paladin.record(6513845188106812559L);
    }

    public LogReportException(int errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }

    public LogReportException(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }
}
