package com.sankuai.wme;

import com.sankuai.waimai.router.common.UriAnnotationHandler;

/**
 * Opens the app's pages by path, in-app URI or web URL, through the route tables loaded at the
 * app's init.
 */
public class UriRouter {

    private static final UriRouter INSTANCE = new UriRouter();

    private final UriAnnotationHandler uriAnnotationHandler = new UriAnnotationHandler();

    public static UriRouter getInstance() {
        return INSTANCE;
    }

    public UriAnnotationHandler getUriAnnotationHandler() {
        return uriAnnotationHandler;
    }

    public RouteBuilder route(String url) {
        return new RouteBuilder(url);
    }
}
