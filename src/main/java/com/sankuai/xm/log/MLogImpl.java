/*
 * Every level method funnels into write, which formats the message, appends any stack trace and
 * makes sure the writer is set up. It then prints the text to logcat and passes the same text to
 * the file writer with a one-letter level. getInstance is a double-checked lazy singleton over a
 * volatile field. init acts only until the writer reports mInit, and a null context leaves setup
 * to be retried on the next line.
 */
package com.sankuai.xm.log;

import android.content.Context;
import android.util.Log;

import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.extend.IBaseLog;

import java.io.File;

/**
 * The SDK's log: each line goes to android.util.Log and, through SDKLogWriter, to the log files in
 * the app's files directory (LOG_DIR), set up on the first line once the SDK has the application
 * context. Lines written before that are kept in memory and written once it has.
 */
public class MLogImpl implements IBaseLog {
    public static final String LOG_DIR = "xm_sdk_log";
    public static volatile MLogImpl sInstance;

    public final SDKLogWriter mWriter = new SDKLogWriter();

    public static MLogImpl getInstance() {
        if (sInstance == null) {
            synchronized (MLogImpl.class) {
                if (sInstance == null) {
                    sInstance = new MLogImpl();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (!mWriter.mInit && context != null) {
            mWriter.init(new File(context.getFilesDir(), LOG_DIR).getAbsolutePath(), context);
        }
    }

    @Override
    public void v(Object tag, String format, Object... args) {
        write(Log.VERBOSE, "V", tag, null, format, args);
    }

    @Override
    public void d(Object tag, String format, Object... args) {
        write(Log.DEBUG, "D", tag, null, format, args);
    }

    @Override
    public void i(Object tag, String format, Object... args) {
        write(Log.INFO, "I", tag, null, format, args);
    }

    @Override
    public void w(Object tag, String format, Object... args) {
        write(Log.WARN, "W", tag, null, format, args);
    }

    @Override
    public void e(Object tag, String format, Object... args) {
        write(Log.ERROR, "E", tag, null, format, args);
    }

    @Override
    public void e(Object tag, Throwable throwable) {
        write(Log.ERROR, "E", tag, throwable, null);
    }

    @Override
    public void e(Object tag, Throwable throwable, String format, Object... args) {
        write(Log.ERROR, "E", tag, throwable, format, args);
    }

    private void write(int priority, String level, Object tag, Throwable throwable, String format, Object... args) {
        // A null format becomes an empty string, so e(tag, throwable) logs just the stack trace
        // after a newline.
        String text = format == null ? "" : format;
        if (args != null && args.length > 0) {
            try {
                // If formatting fails, for example "%d" given a String, the format is kept
                // unformatted instead of throwing from a log call.
                text = String.format(text, args);
            } catch (Exception ignored) {
                // the format as it is
            }
        }
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        // Checked on every line, so lines logged before setup keep retrying until LifecycleService
        // has a context.
        if (!mWriter.mInit) {
            init(LifecycleService.getInstance().getContext());
        }
        // String.valueOf lets the tag be any object, and a null tag prints as "null".
        String tagText = String.valueOf(tag);
        Log.println(priority, tagText, text);
        mWriter.writeLogToFile(level, tagText, text);
    }
}
