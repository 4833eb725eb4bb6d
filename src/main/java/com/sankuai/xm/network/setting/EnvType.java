package com.sankuai.xm.network.setting;

/**
 * The server environment the SDK talks to.
 */
public enum EnvType {
    ENV_RELEASE,
    ENV_DEVELOP
}
