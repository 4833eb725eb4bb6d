package com.sankuai.waimai.router.common;

/**
 * A generated route table: registers its paths with the router's handler.
 */
public interface IUriAnnotationInit {
    void init(UriAnnotationHandler handler);
}
