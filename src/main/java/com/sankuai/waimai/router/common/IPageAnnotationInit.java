package com.sankuai.waimai.router.common;

/**
 * A generated page table: registers its page paths with the router's page handler.
 */
public interface IPageAnnotationInit {
    void init(PageAnnotationHandler handler);
}
