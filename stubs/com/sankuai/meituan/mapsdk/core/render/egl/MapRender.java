/*
 * Stand-in for the map's GL renderer (EGL context, GL thread and frame drawing over the native
 * engine). Without the engine's native library nothing is drawn: the render is ready only once
 * that library has loaded (so MapViewImpl shows its placeholder here), queued GL events run when
 * a frame is requested, and a frame draws nothing.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.os.SystemClock;

import com.meituan.mtmap.rendersdk.InnerInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.maps.interfaces.OnDrawFrameCostListener;

import java.util.ArrayList;
import java.util.List;

public abstract class MapRender {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MapViewImpl mapView;
    public OnDrawFrameCostListener onDrawFrameCostListener;
    public volatile boolean screenshotRequested;
    public final Object eventLock = new Object();
    public final List<Runnable> myGLEvents = new ArrayList<>();
    private final List<Runnable> glEvents = new ArrayList<>();
    private boolean paused;
    private boolean destroyed;

    protected MapRender(MapViewImpl mapView) {
        this.mapView = mapView;
    }

    public boolean isRenderReady() {
        return InnerInitializer.isSoLoaded();
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void queueEvent(Runnable event) {
        synchronized (eventLock) {
            glEvents.add(event);
        }
    }

    /** Runs the queued GL events, then draws a frame. */
    public void requestRender() {
        if (paused || destroyed) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        List<Runnable> events;
        synchronized (eventLock) {
            events = new ArrayList<>(glEvents);
            events.addAll(myGLEvents);
            glEvents.clear();
            myGLEvents.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
        RenderEngine engine = mapView.getRenderEngine();
        if (engine != null) {
            engine.nativeRenderer.render();
        }
        // No pixels to capture without the native renderer.
        screenshotRequested = false;
        if (onDrawFrameCostListener != null) {
            onDrawFrameCostListener.onDrawFrameCost(SystemClock.uptimeMillis() - start);
        }
    }
}
