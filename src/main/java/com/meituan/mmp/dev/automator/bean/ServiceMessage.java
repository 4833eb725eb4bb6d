package com.meituan.mmp.dev.automator.bean;

/**
 * A server message kept until the app service it is for registers.
 */
public class ServiceMessage {
    public final String appId;
    public final String message;

    public ServiceMessage(String appId, String message) {
        this.appId = appId;
        this.message = message;
    }
}
