package com.sankuai.xm.extend;

/**
 * Logging sink: each level takes a tag object, a message string and extra arguments. e also
 * accepts a Throwable.
 */
public interface IBaseLog extends IBaseExtend {
    void d(Object obj, String str, Object... objArr);

    void e(Object obj, Throwable throwable);

    void e(Object obj, Throwable throwable, String str, Object... objArr);

    void e(Object obj, String str, Object... objArr);

    void i(Object obj, String str, Object... objArr);

    void v(Object obj, String str, Object... objArr);

    void w(Object obj, String str, Object... objArr);
}
