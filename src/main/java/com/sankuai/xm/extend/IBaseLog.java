/*
 * Log sink that ExtendManager.getLog returns and BaseLogWrapper forwards to; d, e, i, v and w each
 * take a tag plus format and arguments, and e also accepts a Throwable.
 */
package com.sankuai.xm.extend;

public interface IBaseLog extends IBaseExtend {
    void d(Object tag, String format, Object... args);

    void e(Object tag, Throwable throwable);

    void e(Object tag, Throwable throwable, String format, Object... args);

    void e(Object tag, String format, Object... args);

    void i(Object tag, String format, Object... args);

    void v(Object tag, String format, Object... args);

    void w(Object tag, String format, Object... args);
}
