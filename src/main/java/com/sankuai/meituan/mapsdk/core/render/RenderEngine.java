package com.sankuai.meituan.mapsdk.core.render;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.meituan.mtmap.rendersdk.MapObserver;
import com.meituan.mtmap.rendersdk.NativeMap;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.api.module.http.HttpUtil;
import com.sankuai.meituan.mapsdk.api.provider.HttpResponse;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The Java side of the map engine: it drives the native map in the caller's zoom levels and loads
 * its styles. A server style is fetched from the style host through HttpUtil's provider; if that
 * fails, the engine's built-in style is used. A custom style is the file at its path.
 */
public class RenderEngine implements HttpResponse {
    public static final String VERSION = "4.1119.10";
    /** The style server; a system property, so that runs and tests can point it elsewhere. */
    public static final String HOST_PROPERTY = "mtmapsdk.render.host";
    public static final String DEFAULT_HOST = "https://api-map.meituan.com";

    public final NativeMap nativeRenderer;
    public final IZoomUtil zoomUtil;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String requestedStyle;

    public RenderEngine(Context context, MapObserver observer, IZoomUtil zoomUtil) {
        this.nativeRenderer = new NativeMap(observer, context.getResources().getDisplayMetrics().density);
        this.zoomUtil = zoomUtil;
    }

    public void resize(int width, int height) {
        nativeRenderer.resize(width, height);
    }

    public void setPaused(boolean paused) {
        nativeRenderer.setPaused(paused);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(nativeRenderer.getLatitude(), nativeRenderer.getLongitude()),
                (float) zoomUtil.fromRenderZoom(nativeRenderer.getZoom()), (float) nativeRenderer.getTilt(), (float) nativeRenderer.getBearing());
    }

    public void jumpTo(CameraPosition position) {
        nativeRenderer.jumpTo(position.target.latitude, position.target.longitude, zoomUtil.toRenderZoom(position.zoom), position.bearing, position.tilt);
    }

    /** The camera at the zoom level that keeps the point (x, y) in place. */
    public CameraPosition zoomedAround(float zoom, float x, float y) {
        double[] center = nativeRenderer.centerForZoom(zoomUtil.toRenderZoom(zoom), x, y);
        return new CameraPosition.Builder(getCameraPosition()).target(new LatLng(center[0], center[1])).zoom(zoom).build();
    }

    /** Loads a style: the custom one at the path, else the server's of that name. */
    public void setStyle(String name, String path) {
        requestedStyle = name;
        if (path != null) {
            nativeRenderer.setStyle(name, path);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("key", MapInitializer.getMapKey());
        HttpUtil.getHttpUtilProvider().get(Uri.parse(System.getProperty(HOST_PROPERTY, DEFAULT_HOST) + "/tile/style"),
                new HashMap<String, Object>(), params, new HttpResponse() {
                    @Override
                    public void onResponse(int code, Map<String, Object> headers, byte[] body) {
                        onStyleResponse(name, code, body);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        onStyleFailure(name, e);
                    }
                });
    }

    @Override
    public void onResponse(final int code, Map<String, Object> headers, final byte[] body) {
        onStyleResponse(requestedStyle, code, body);
    }

    private void onStyleResponse(final String name, final int code, final byte[] body) {
        if (code != 200 || body == null) {
            MapLog.error("style " + name + ": HTTP " + code + ", the built-in style is used");
        }
        mainHandler.post(() -> {
            if (TextUtils.equals(name, requestedStyle)) {
                nativeRenderer.setStyle(name, code == 200 && body != null ? new String(body, StandardCharsets.UTF_8) : null);
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        onStyleFailure(requestedStyle, e);
    }

    private void onStyleFailure(final String name, Exception e) {
        MapLog.error("style " + name + " not loaded, the built-in style is used: " + e);
        mainHandler.post(() -> {
            if (TextUtils.equals(name, requestedStyle)) {
                nativeRenderer.setStyle(name, null);
            }
        });
    }

    /** Whether a cache-clearing rule (a regular expression) matches this engine's version. */
    public static boolean isRuleMatched(String rules) {
        return VERSION.matches(rules);
    }

    public static void clearCache(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            MapLog.error("map cache not cleared: " + path);
        }
    }
}
