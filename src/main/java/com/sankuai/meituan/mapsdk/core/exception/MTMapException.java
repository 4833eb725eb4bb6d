/*
 * Unchecked map-SDK exception that carries an integer error code along with its message. Callers
 * use the predefined negative codes and message constants to build consistent errors, and the
 * message-only constructor falls back to the generic code.
 */
package com.sankuai.meituan.mapsdk.core.exception;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class MTMapException extends RuntimeException {

    static {
        b.a("2f9e41b8ea95c3e1c3912fe1c691ee30");
    }

    /**
     * Every predefined code is negative, and -1 is the fallback when no code is given.
     */
    public static final int JSON_ERROR_CODE = -2;
    public static final int ERROR_CODE_NETWORK = -3;
    public static final int OTHER_ERROR_CODE = -1;

    public static final String NETWORK_ERROR = "网路异常";
    public static final String MAP_KEY_ERROR = "地图 key 设置异常";
    public static final String MAP_INITIALIZATION_ERROR = "地图初始化异常";
    public static final String ERROR_MSG_JSON = "json解析异常";
    public static final String ERROR_CREATE_LAYER = "Map 图层创建失败";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and non-final, so it can change after construction; getErrorCode returns whatever
     * value it holds at call time.
     */
    public int errorCode;

    public MTMapException(String msg) {
        super(msg);
        // For example, new MTMapException(NETWORK_ERROR) reports -1, not -3, so a network failure
        // needs the two-argument constructor to carry ERROR_CODE_NETWORK.
        errorCode = OTHER_ERROR_CODE;
    }

    public MTMapException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
