package com.sankuai.meituan.enterprise.webviewhooks.urlreplace;

/**
 * The gray rules for web URL replacement. Nothing in the app reads its fields yet.
 */
public class GrayMatchRuleResponse {
}
