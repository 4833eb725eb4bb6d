/*
 * Turns camera updates and touch gestures into camera changes on the map's RenderEngine.
 * computeCameraPosition works out the camera a CameraUpdate leads to. The drag, pinch and
 * scale-fling callbacks first check map.uiSettings and record the gesture on the map through
 * startGesture. They then either move the native renderer at once or hand a target camera to
 * map.cameraController. onGestureEnd closes the interaction by sending a tap to the markers or by
 * ending the native camera move. Every switch here reads its case number from a SwitchCases table
 * rather than from the enum ordinal.
 */
package com.sankuai.meituan.mapsdk.core;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.core.gesture.TransformGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.TransformListener;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * Turns camera updates and gestures into camera moves of the engine.
 */
public class Transform implements TransformListener {

    /**
     * The gesture kind stored in map.gestureType and passed to onGestureEnd; OnScale has no entry
     * in GESTURE_TYPE_CASES, so it takes the same default branch as OnDrag.
     */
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
        // Case numbers: 1 replaces the whole camera, 3 moves only the target, 4 sets target and
        // zoom, and 10 and 11 step the zoom by one level; a type with no case here, such as
        // ZOOM_BY, returns the current camera unchanged. Example: ZOOM_IN at zoom 15.0 gives 16.0,
        // with target, tilt and bearing kept.
        switch (SwitchCases.CAMERA_UPDATE_TYPE_CASES[message.type.ordinal()]) {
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
        // Nothing happens while scroll gestures are off; otherwise dx and dy go straight to the
        // renderer as a pixel move, with no animation.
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
            // A pinch factor becomes zoom levels through log2, so factor 2 at zoom 15 gives 16 and
            // factor 0.5 gives 14. clampZoom bounds the result before zoomedAround recentres the
            // camera so that (x, y) stays put.
            engine.jumpTo(engine.zoomedAround(map.clampZoom(map.getZoomLevel() + log2(factor)), x, y));
        }
    }

    /** A gesture is over: a tap goes to the markers, a drag or pinch ends the move it started. */
    public void onGestureEnd(GestureType type, float x, float y) {
        switch (SwitchCases.GESTURE_TYPE_CASES[type.ordinal()]) {
            case 1:
                map.annotationManager.onClick(x, y);
                break;
            default:
                // The native camera move is ended only when a drag or pinch has set
                // map.gestureType and cameraController has no animator running.
                if (map.gestureType != null && map.cameraController.animator == null) {
                    map.mapView.getRenderEngine().nativeRenderer.cameraEnd();
                }
                break;
        }
    }

    private void startGesture(GestureType type) {
        // Called before each drag, pinch or fling move; the gestureType stored here is what lets
        // onGestureEnd end the native camera move.
        map.cameraChangeSource = 1;
        map.gestureType = type;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new finger down stops any running camera animation, so the touch takes over from a
            // fling or an animateTo in progress.
            map.cameraController.stop();
        }
        // The event passed in belongs to this listener, so it is recycled here and must not be
        // read afterwards; returning false never consumes the touch.
        event.recycle();
        return false;
    }

    /** Goes on zooming by the velocity (in zoom levels) around the focal point over the duration. */
    @Override
    public boolean onScaleFling(double velocity, float x, float y, long duration, boolean ignored) {
        // A velocity under 0.01 zoom levels, or any fling while zoom gestures are off, is declined
        // with false and starts nothing.
        if (!map.uiSettings.zoomGesturesEnabled || Math.abs(velocity) < 0.01) {
            return false;
        }
        RenderEngine engine = map.mapView.getRenderEngine();
        startGesture(GestureType.OnScale);
        // Example: at zoom 14, a velocity of 0.8 animates toward clampZoom(14.8) around (x, y)
        // over the given duration, with no callback.
        map.cameraController.animateTo(engine.zoomedAround(map.clampZoom((float) (map.getZoomLevel() + velocity)), x, y), duration, null);
        return true;
    }

    private static float log2(float value) {
        // This is the natural log over ln 2, so 2 gives 1 and 1 gives 0, meaning no zoom change.
        // The value must be positive, since 0 gives negative infinity.
        return (float) (Math.log(value) / Math.log(2));
    }

    /**
     * Each table maps an enum constant's ordinal to the fixed case number used by this class's
     * switches; an entry left at 0 falls to default.
     */
    public static final class SwitchCases {
        public static ChangeQuickRedirect quickRedirect;
        public static final int[] CAMERA_UPDATE_TYPE_CASES = new int[CameraUpdateMessage.CameraUpdateType.values().length];
        public static final int[] FEATURE_TYPE_CASES;
        public static final int[] GESTURE_TYPE_CASES;

        static {
            // Each assignment has its own try, so a constant absent at run time only leaves its
            // entry at 0 instead of failing the class's initialisation.
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION_WITH_PADDING.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_RECT.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_WITH_PIXEL.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.SCROLL_BY.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.ZOOM_BY.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.ZOOM_IN.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.ZOOM_OUT.ordinal()] = 11;
            } catch (NoSuchFieldError e) {}
            try {
                CAMERA_UPDATE_TYPE_CASES[CameraUpdateMessage.CameraUpdateType.ZOOM_TO.ordinal()] = 12;
            } catch (NoSuchFieldError e) {}
            FEATURE_TYPE_CASES = new int[FeatureType.values().length];
            try {
                FEATURE_TYPE_CASES[FeatureType.Point.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                FEATURE_TYPE_CASES[FeatureType.Line.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                FEATURE_TYPE_CASES[FeatureType.Polygon.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                FEATURE_TYPE_CASES[FeatureType.MultiPolygon.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            GESTURE_TYPE_CASES = new int[Transform.GestureType.values().length];
            try {
                GESTURE_TYPE_CASES[Transform.GestureType.OnClick.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                GESTURE_TYPE_CASES[Transform.GestureType.OnDrag.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
        }
    }
}
