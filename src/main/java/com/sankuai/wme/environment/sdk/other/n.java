package com.sankuai.wme.environment.sdk.other;

/**
 * The scheme and host of the app's own URIs; a routed URI that starts with it is matched on its path.
 */
public class n {
    public static String d = "enterprise://app";
}
