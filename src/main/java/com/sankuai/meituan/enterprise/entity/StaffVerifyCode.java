package com.sankuai.meituan.enterprise.entity;

/**
 * The answer to a verify-code request: a result code and its description.
 */
public class StaffVerifyCode {
    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
