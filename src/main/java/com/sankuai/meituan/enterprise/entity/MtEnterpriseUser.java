package com.sankuai.meituan.enterprise.entity;

/**
 * The logged-in enterprise user.
 */
public class MtEnterpriseUser {
    private long userId;

    public long getUserId() {
        return userId;
    }
}
