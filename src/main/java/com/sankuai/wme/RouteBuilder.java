package com.sankuai.wme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.wme.environment.sdk.other.n;
import com.sankuai.wme.utils.LogUtil;

/**
 * One route: the URL or path to open, its intent flags and extras. A web URL opens the "/web" page
 * with the URL in the extra "url"; a path, or a URI under the app's own scheme and host, opens the
 * page registered for its path. A path whose page is a handler, or a class the app does not hold,
 * opens nothing.
 */
public class RouteBuilder {

    public static final String WEB_PATH = "/web";
    public static final String EXTRA_URL = "url";

    public int flags;
    private final String url;
    private final Bundle extras = new Bundle();

    RouteBuilder(String url) {
        this.url = url;
    }

    public RouteBuilder withParam(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public void open(Context context) {
        Uri uri = Uri.parse(url);
        String key;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            key = WEB_PATH;
            extras.putString(EXTRA_URL, url);
        } else if (uri.getScheme() == null || url.startsWith(n.d)) {
            key = uri.getPath();
        } else {
            key = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        }
        Object target = UriRouter.getInstance().getUriAnnotationHandler().getTarget(key);
        Intent intent = target instanceof String ? new Intent().setClassName(context, (String) target) : null;
        if (intent == null || context.getPackageManager().resolveActivity(intent, 0) == null) {
            LogUtil.info("UriRouter", "no page in the app for " + url);
            return;
        }
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
