package com.sankuai.xm.login.manager;

/**
 * Base of the parts that work on the IM connection (plugins).
 */
public class BaseConnectionListener {
}
