package com.sankuai.meituan.enterprise.entity;

/**
 * The user's agreement state. Nothing in the app reads its fields yet.
 */
public class UserAgreementInfo {
}
