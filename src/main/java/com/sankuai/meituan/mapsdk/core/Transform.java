package com.sankuai.meituan.mapsdk.core;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.sankuai.meituan.mapsdk.core.gesture.TransformGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.TransformListener;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * Turns camera updates and gestures into camera moves of the engine.
 */
public class Transform implements TransformListener {

    public enum GestureType {
        OnClick,
        OnDrag,
        OnScale
    }

    public final MapImpl map;
    public final TransformGestureDetector gestureDetector;
    /** The camera as of the last change. */
    public CameraPosition cameraPosition;

    public Transform(MapImpl map) {
        this.map = map;
        this.gestureDetector = new TransformGestureDetector(map.mapView.getContext(), this);
    }

    /** The camera an update leads to from the current one. */
    public CameraPosition computeCameraPosition(CameraUpdate update) {
        CameraUpdateMessage message = update.message;
        CameraPosition current = map.getCameraPosition();
        CameraPosition.Builder builder = new CameraPosition.Builder(current);
        switch (Transform$3.$SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[message.type.ordinal()]) {
            case 1:
                return message.cameraPosition;
            case 3:
                return builder.target(message.latLng).build();
            case 4:
                return builder.target(message.latLng).zoom(message.zoom).build();
            case 10:
                return builder.zoom(current.zoom + 1).build();
            case 11:
                return builder.zoom(current.zoom - 1).build();
            default:
                return current;
        }
    }

    /** Moves the map content by the distance in pixels. */
    public void scrollBy(PointF distance) {
        map.mapView.getRenderEngine().nativeRenderer.moveBy(distance.x, distance.y);
    }

    public void onDrag(float dx, float dy) {
        if (map.uiSettings.scrollGesturesEnabled) {
            startGesture(GestureType.OnDrag);
            scrollBy(new PointF(dx, dy));
        }
    }

    /** Scales the map by the factor, keeping the point (x, y) in place. */
    public void onScale(float factor, float x, float y) {
        if (map.uiSettings.zoomGesturesEnabled) {
            startGesture(GestureType.OnScale);
            RenderEngine engine = map.mapView.getRenderEngine();
            engine.jumpTo(engine.zoomedAround(map.clampZoom(map.getZoomLevel() + log2(factor)), x, y));
        }
    }

    /** A gesture is over: a tap goes to the markers, a drag or pinch ends the move it started. */
    public void onGestureEnd(GestureType type, float x, float y) {
        switch (Transform$3.$SwitchMap$com$sankuai$meituan$mapsdk$core$Transform$GestureType[type.ordinal()]) {
            case 1:
                map.annotationManager.onClick(x, y);
                break;
            default:
                if (map.gestureType != null && map.cameraController.animator == null) {
                    map.mapView.getRenderEngine().nativeRenderer.cameraEnd();
                }
                break;
        }
    }

    private void startGesture(GestureType type) {
        map.cameraChangeSource = 1;
        map.gestureType = type;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            map.cameraController.stop();
        }
        event.recycle();
        return false;
    }

    /** Goes on zooming by the velocity (in zoom levels) around the focal point over the duration. */
    @Override
    public boolean onScaleFling(double velocity, float x, float y, long duration, boolean ignored) {
        if (!map.uiSettings.zoomGesturesEnabled || Math.abs(velocity) < 0.01) {
            return false;
        }
        RenderEngine engine = map.mapView.getRenderEngine();
        startGesture(GestureType.OnScale);
        map.cameraController.animateTo(engine.zoomedAround(map.clampZoom((float) (map.getZoomLevel() + velocity)), x, y), duration, null);
        return true;
    }

    private static float log2(float value) {
        return (float) (Math.log(value) / Math.log(2));
    }
}
