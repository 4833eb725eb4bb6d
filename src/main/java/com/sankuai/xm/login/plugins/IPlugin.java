package com.sankuai.xm.login.plugins;

/**
 * A part that works on the IM connection; its type tells plugins apart.
 */
public interface IPlugin {
    int getType();
}
