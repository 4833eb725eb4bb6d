package com.sankuai.meituan.enterprise.entity;

/**
 * An access token of the login API. Nothing in the app reads its fields yet.
 */
public class AccessToken {
}
