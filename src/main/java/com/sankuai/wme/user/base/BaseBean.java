package com.sankuai.wme.user.base;

/**
 * Base of the beans that the app's server answers with; T is the bean's own type.
 */
public class BaseBean<T> {
}
