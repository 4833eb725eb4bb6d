package com.sankuai.waimai.router.common;

/**
 * Page paths, registered into the same route table as the app's own paths.
 */
public class PageAnnotationHandler {

    private final UriAnnotationHandler uriHandler;

    public PageAnnotationHandler(UriAnnotationHandler uriHandler) {
        this.uriHandler = uriHandler;
    }

    public void register(String path, Object target) {
        uriHandler.register("", "", path, target, false);
    }
}
