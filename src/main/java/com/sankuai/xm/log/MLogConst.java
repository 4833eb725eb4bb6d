/*
 * Holds shared constants for log file names, the header length and a repair tag; it has no logic
 * of its own.
 */
package com.sankuai.xm.log;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class MLogConst {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-5453671451254877650L);
    }

    public static final String LOG_FILE_EXTENSION_NAME = ".txt";

    public static final int LOG_FILE_HEADER_LEN = 1;

    public static final String LOG_FILE_REPAIR_TAG = "x-={";

    public static final String LOG_FILE_SUFFIX = "-sdk-v2.txt";
}
