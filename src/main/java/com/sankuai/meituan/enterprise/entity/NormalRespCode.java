package com.sankuai.meituan.enterprise.entity;

/**
 * A plain result of the login API. Nothing in the app reads its fields yet.
 */
public class NormalRespCode {
}
