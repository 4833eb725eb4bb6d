package com.sankuai.meituan.enterprise.network;

/**
 * The web pages the app links to. Their host comes from the system property
 * {@code enterprise.webBaseUrl}.
 */
public class EnterpriseUrls {

    public static String baseUrl() {
        return System.getProperty("enterprise.webBaseUrl", "https://site-one.example");
    }

    public static String userAgreementUrl() {
        return baseUrl() + "/agreement/user";
    }

    public static String privacyPolicyUrl() {
        return baseUrl() + "/agreement/privacy";
    }

    public static String freeRegisterUrl() {
        return baseUrl() + "/register";
    }
}
