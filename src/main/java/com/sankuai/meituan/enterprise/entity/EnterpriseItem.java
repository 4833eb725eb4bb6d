package com.sankuai.meituan.enterprise.entity;

/**
 * One enterprise of a staff member. Nothing in the app reads its fields yet.
 */
public class EnterpriseItem {
}
