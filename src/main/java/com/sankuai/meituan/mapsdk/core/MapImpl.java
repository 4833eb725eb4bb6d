/*
 * Connects the render view to a Transform, a CameraController and an AnnotationManager, and
 * carries camera calls, style changes, marker calls and control settings through to them. Map
 * changes reported by the view arrive in onMapChange: zoom and rotate refresh the cached camera
 * and the scale bar before going to cameraChangeDispatcher, and camera end goes to its finish
 * path. The finish path posts MSG_CAMERA_FINISHED to the main-looper handler so markers are
 * re-projected. cameraChangeSource and gestureType are shared state: gestures set them, the
 * dispatcher reads them and resets both after each finish. saveInstanceState and
 * restoreInstanceState carry the camera and control placement through a MapMemo, and destroy
 * undoes the constructor's registration and drops pending messages.
 */
package com.sankuai.meituan.mapsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.mapsdk.api.MapViewOptions;
import com.sankuai.meituan.mapsdk.core.annotations.AnnotationManager;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.widgets.ScaleControlView;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The map of the engine's own view (MapViewImpl): camera, style, markers, controls and listeners.
 * Camera calls made before the view has a size are kept in moveCaches and replayed by the view.
 */
public class MapImpl extends AbsMTMap {

    /** The default style. */
    public static class c {
        public static String b = "mtmap_default";
    }

    /** Camera finished: the markers are projected again. */
    public static final int MSG_CAMERA_FINISHED = 6;
    /** A frame is asked for again after a finish that came before the style had loaded. */
    public static final int MSG_DELAYED_RENDER = 9;

    public interface ViewSizeListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public interface MapLifecycle {
        void onStart();

        void onStop();
    }

    public final MapViewImpl mapView;
    public final Transform transform;
    public final CameraController cameraController;
    public final AnnotationManager annotationManager;
    public final UiSettings uiSettings = new UiSettings();
    public final Handler handler;
    /**
     * Stays null until addMoveCache creates it on the first camera call made before the view has a
     * size; entries keep call order, so a stop queued after an animate keeps its place.
     */
    public List<TransformMoveCache> moveCaches;
    public ViewSizeListener viewSizeListener;
    public MapLifecycle mapLifecycle;
    public String currentStyleName;
    public final Map<String, String> customStyles = new HashMap<>();
    public int mapType = 1;
    /**
     * Neither setter checks the other limit; if minZoomLevel ends up above maxZoomLevel, clampZoom
     * returns minZoomLevel for every input.
     */
    public float minZoomLevel = 2;
    public float maxZoomLevel = 19;
    public ScaleControlView scaleControlView;

    public MTMap.OnCameraChangeListener onCameraChangeListener;
    /**
     * The dispatcher iterates a snapshot of this set, so a listener may add or remove listeners
     * during a callback without a ConcurrentModificationException; adding the same listener twice
     * stores it once.
     */
    public final Set<MTMap.OnCameraChangeListener> extraCameraChangeListeners = new CopyOnWriteArraySet<>();
    /** 1 while a gesture moves the camera, else 0. */
    public int cameraChangeSource;
    /**
     * Set by Transform when a drag or scale begins, and cleared by afterCameraChangeFinish once
     * every finish listener has run.
     */
    public Transform.GestureType gestureType;
    /**
     * Created in a field initializer that runs before the constructor body, so it holds this map
     * from the start; both camera paths of onMapChange go through it.
     */
    public final MTMap.OnCameraChangeListener cameraChangeDispatcher = new CameraChangeDispatcher(this);
    public MTMap.OnMapLoadedListener onMapLoadedListener;
    /**
     * Turns true on the first CHANGE_STYLE and is never set back to false, so the loaded listener
     * fires once per map.
     */
    public boolean mapLoaded;
    /**
     * Kept in a final field so that destroy can pass this same object to removeOnMapChange;
     * writing the method reference again there would create a different object.
     */
    public final OnMapChangedListener mapChangedListener = this::onMapChange;

    public MapImpl(MapViewImpl mapView) {
        this.mapView = mapView;
        // mapView has to be assigned before this line, because the Transform constructor reads
        // map.mapView to get the context for its gesture detector.
        transform = new Transform(this);
        cameraController = new CameraController(this);
        annotationManager = new AnnotationManager(this);
        // Messages run on the main looper no matter which thread sends them, so marker updates and
        // redraws happen on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        // The four sizes are ignored; every resize just calls updateScaleControl, which does
        // nothing until the view reports its size ready.
        viewSizeListener = (width, height, oldWidth, oldHeight) -> updateScaleControl();
        // onStart asks the view to draw again, and onStop halts any camera animation that is still
        // running.
        mapLifecycle = new MapLifecycle() {
            @Override
            public void onStart() {
                mapView.onInvalidate();
            }

            @Override
            public void onStop() {
                cameraController.stop();
            }
        };
        // Registered after every field that onMapChange reads has been set; destroy removes this
        // same listener object.
        mapView.addOnMapChange(mapChangedListener);
    }

    /** Takes the options and the controls of the view's own layout. */
    public void initialize(MapViewOptions options) {
        // The layout must contain these ids: the two zoom button lookups are dereferenced at once,
        // so a missing button throws.
        scaleControlView = mapView.findViewById(R.id.mtmapsdk_scale_control);
        View zoomControls = mapView.findViewById(R.id.mtmapsdk_zoom_controls);
        // The buttons go through moveCamera, so a tap made before the view has a size is queued
        // like any other camera call.
        mapView.findViewById(R.id.mtmapsdk_zoom_in).setOnClickListener(v -> moveCamera(CameraUpdateFactory.zoomIn()));
        mapView.findViewById(R.id.mtmapsdk_zoom_out).setOnClickListener(v -> moveCamera(CameraUpdateFactory.zoomOut()));
        uiSettings.attach(zoomControls, scaleControlView);
        uiSettings.setZoomControlsEnabled(options.isZoomControlsEnabled());
        uiSettings.setScaleControlsEnabled(options.isScaleControlsEnabled());
        uiSettings.setMyLocationButtonEnabled(options.isMyLocationButtonEnabled());
        uiSettings.setScrollGesturesEnabled(options.isScrollGesturesEnabled());
        uiSettings.setZoomGesturesEnabled(options.isZoomGesturesEnabled());
        // The starting camera is only stored as pendingCameraUpdate on the controller; it is not
        // applied here.
        if (options.getCamera() != null) {
            cameraController.pendingCameraUpdate = CameraUpdateFactory.newCameraPosition(options.getCamera());
        }
        // changeStyle returns without effect when there is no render engine yet or the name is
        // null, and currentStyleName is then left unchanged.
        changeStyle(options.getMapStyleName());
    }

    /**
     * The position argument is not read; each branch asks getCameraPosition, which reads the
     * engine when there is one.
     */
    private void onMapChange(int status, CameraPosition position) {
        switch (status) {
            case OnMapChangedListener.CHANGE_ZOOM:
            case OnMapChangedListener.CHANGE_ROTATE:
                // Caching the position here gives getCameraPosition a value to fall back on when
                // the view has no render engine.
                transform.cameraPosition = getCameraPosition();
                updateScaleControl();
                cameraChangeDispatcher.onCameraChange(transform.cameraPosition);
                break;
            case OnMapChangedListener.CHANGE_CAMERA_END:
                cameraChangeDispatcher.onCameraChangeFinish(getCameraPosition());
                break;
            case OnMapChangedListener.CHANGE_STYLE:
                // Only the first style change reports the map as loaded; later style changes pass
                // through without any callback.
                if (!mapLoaded) {
                    mapLoaded = true;
                    if (onMapLoadedListener != null) {
                        onMapLoadedListener.onMapLoaded();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every message, unknown ones included, so no other handling happens after
     * this method.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == MSG_CAMERA_FINISHED) {
            annotationManager.updateAll();
        } else if (msg.what == MSG_DELAYED_RENDER) {
            mapView.onInvalidate();
        }
        return true;
    }

    public void updateScaleControl() {
        RenderEngine engine = mapView.getRenderEngine();
        // All three are required, and if any is missing the scale bar keeps its last value; it is
        // refreshed again on the next resize, zoom or rotate.
        if (scaleControlView != null && engine != null && mapView.isMapViewSizeReady()) {
            scaleControlView.updateScale(engine.nativeRenderer.getMetersPerPixel(), engine.nativeRenderer.getZoom());
        }
    }

    @Override
    public CameraPosition getCameraPosition() {
        RenderEngine engine = mapView.getRenderEngine();
        // With no render engine the camera from the last zoom or rotate is returned, which may be
        // null before any change has happened.
        return engine == null ? transform.cameraPosition : engine.getCameraPosition();
    }

    @Override
    public float getZoomLevel() {
        return getCameraPosition().zoom;
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        moveCameraInternal(update, null);
    }

    /**
     * Before the view has a size, the update and callback are queued with a duration of 0. After
     * that, the update is applied at once and onFinish is called as soon as applyCameraUpdate
     * returns; this method never calls onCancel.
     */
    public void moveCameraInternal(CameraUpdate update, MTMap.CancelableCallback callback) {
        if (!mapView.isMapViewSizeReady()) {
            addMoveCache(new TransformMoveCache(TransformMoveCache.TransformMoveCacheType.MOVE_CAMERA, update, callback, 0));
            return;
        }
        cameraController.applyCameraUpdate(update, true);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * When the view has a size, the target is computed at call time from the current camera, and
     * the controller receives the callback and decides when it fires. Before that, the raw update
     * is queued instead of a computed target.
     */
    public void animateCamera(CameraUpdate update, long duration, MTMap.CancelableCallback callback) {
        if (!mapView.isMapViewSizeReady()) {
            addMoveCache(new TransformMoveCache(TransformMoveCache.TransformMoveCacheType.ANIMATE_CAMERA, update, callback, duration));
            return;
        }
        cameraController.animateTo(transform.computeCameraPosition(update), duration, callback);
    }

    /**
     * The stop is queued as well, so it cannot jump ahead of camera moves that are already waiting
     * in moveCaches.
     */
    public void stopAnimation() {
        if (!mapView.isMapViewSizeReady()) {
            addMoveCache(new TransformMoveCache(TransformMoveCache.TransformMoveCacheType.STOP_ANIMATION, null, null, 0));
            return;
        }
        cameraController.stop();
    }

    private void addMoveCache(TransformMoveCache cache) {
        if (moveCaches == null) {
            moveCaches = new ArrayList<>();
        }
        moveCaches.add(cache);
    }

    /** Keeps a zoom level inside the map's limits. */
    public float clampZoom(float zoom) {
        // With the default limits 2 and 19, a zoom of 20.5 gives 19, a zoom of 1 gives 2, and 7.3
        // stays 7.3.
        return Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom));
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    @Override
    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    @Override
    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener listener) {
        // If the map has already loaded, the callback is posted rather than called inside this
        // setter, so it runs after the caller returns; destroy drops it if it is still pending.
        onMapLoadedListener = listener;
        if (mapLoaded && listener != null) {
            handler.post(listener::onMapLoaded);
        }
    }

    @Override
    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        annotationManager.onMarkerClickListener = listener;
    }

    @Override
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        return annotationManager.addMarker(options);
    }

    @Override
    public void clear() {
        annotationManager.clear();
    }

    @Override
    public void setCameraCenterProportion(float x, float y) {
        RenderEngine engine = mapView.getRenderEngine();
        // Without a render engine the proportion is dropped, not stored for later.
        if (engine != null) {
            engine.nativeRenderer.setCameraCenter(x, y);
        }
    }

    public void addCustomStyle(String name, String path) {
        // Registering a style does not restyle the map; the path is only looked up when
        // changeStyle is called. A name never registered here is passed to the engine with a null
        // path.
        customStyles.put(name, path);
    }

    public void changeStyle(String name) {
        RenderEngine engine = mapView.getRenderEngine();
        if (name == null || engine == null) {
            return;
        }
        // Recorded only once an engine exists to receive the style.
        currentStyleName = name;
        engine.setStyle(name, customStyles.get(name));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void saveInstanceState(MapMemo memo) {
        // The camera is read through getCameraPosition, so it falls back to the cached position
        // when there is no render engine.
        memo.setCameraPosition(getCameraPosition());
        memo.setZoomWidget(uiSettings.zoomControlsEnabled, margins(uiSettings.zoomControls), gravity(uiSettings.zoomControls));
        memo.setScaleWidget(uiSettings.scaleControlsEnabled, margins(uiSettings.scaleControl), gravity(uiSettings.scaleControl), false);
        memo.setLocationWidget(uiSettings.myLocationButtonEnabled);
    }

    public void restoreInstanceState(MapMemo memo) {
        // The enabled flags are restored before placement. The camera is applied now if the view
        // has a size; if not, it replaces any pendingCameraUpdate, including one left by
        // initialize.
        uiSettings.setZoomControlsEnabled(memo.zoomWidgetEnabled);
        uiSettings.setScaleControlsEnabled(memo.scaleWidgetEnabled);
        uiSettings.setMyLocationButtonEnabled(memo.locationWidgetEnabled);
        place(uiSettings.zoomControls, memo.zoomWidgetMargins, memo.zoomWidgetGravity);
        place(uiSettings.scaleControl, memo.scaleWidgetMargins, memo.scaleWidgetGravity);
        if (memo.getCameraPosition() != null) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(memo.getCameraPosition());
            if (mapView.isMapViewSizeReady()) {
                cameraController.applyCameraUpdate(update, true);
            } else {
                cameraController.pendingCameraUpdate = update;
            }
        }
    }

    /**
     * Returns margins in the order left, top, right, bottom, the same order place reads them; a
     * null view gives null, and place then skips it. The cast requires the view's parent to hand
     * out FrameLayout params.
     */
    private static int[] margins(View view) {
        if (view == null) {
            return null;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return new int[]{params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
    }

    private static int gravity(View view) {
        // A missing control records NO_GRAVITY, which pairs with the null margins that margins
        // returns for it.
        return view == null ? Gravity.NO_GRAVITY : ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    private static void place(View view, int[] margins, int gravity) {
        if (view == null || margins == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    public void destroy() {
        // Passing null removes every pending message and posted callback on this handler: marker
        // updates, delayed redraws and a pending loaded callback.
        handler.removeCallbacksAndMessages(null);
        cameraController.stop();
        mapView.removeOnMapChange(mapChangedListener);
    }

    // Read by CameraChangeDispatcher, the camera listener that fans each change out to the listeners above.

    static Object cameraChangeListenerOnChange(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnChangeExtraCheck(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnChangeExtra(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnChangeExtra2Check(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnChangeExtra2(MapImpl map) { return map.onCameraChangeListener; }
    /**
     * Only the two Plain getters return the listener type; the others return Object because the
     * dispatcher tests them with instanceof before casting.
     */
    static MTMap.OnCameraChangeListener cameraChangeListenerOnChangePlain(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnFinish(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnFinishExtraCheck(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnFinishExtra(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnFinishExtra2Check(MapImpl map) { return map.onCameraChangeListener; }
    static Object cameraChangeListenerOnFinishExtra2(MapImpl map) { return map.onCameraChangeListener; }
    static MTMap.OnCameraChangeListener cameraChangeListenerOnFinishPlain(MapImpl map) { return map.onCameraChangeListener; }

    /**
     * All of these read the same field; setCameraChangeSource writes it from the dispatcher, and
     * Transform writes 1 directly when a gesture starts.
     */
    static int cameraChangeSourceOnChangeExtra(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnChangeExtra2(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnExtraListenerChange(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnExtraListener2Change(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnFinishExtra(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnFinishExtra2(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnExtraListenerFinish(MapImpl map) { return map.cameraChangeSource; }
    static int cameraChangeSourceOnExtraListener2Finish(MapImpl map) { return map.cameraChangeSource; }
    static void setCameraChangeSource(MapImpl map, int source) { map.cameraChangeSource = source; }

    /**
     * These return whatever gesture Transform recorded last, or null after a finish has cleared
     * it.
     */
    static Transform.GestureType gestureTypeOnChangeExtra2(MapImpl map) { return map.gestureType; }
    static Transform.GestureType gestureTypeOnExtraListener2Change(MapImpl map) { return map.gestureType; }
    static Transform.GestureType gestureTypeOnFinishExtra2(MapImpl map) { return map.gestureType; }
    static Transform.GestureType gestureTypeOnExtraListener2Finish(MapImpl map) { return map.gestureType; }

    /**
     * All six return the same live final set, so the null checks on it in the dispatcher always
     * pass.
     */
    static Set<MTMap.OnCameraChangeListener> extraListenersOnChange(MapImpl map) { return map.extraCameraChangeListeners; }
    static Set<MTMap.OnCameraChangeListener> extraListenersOnChangeEmptyCheck(MapImpl map) { return map.extraCameraChangeListeners; }
    static Set<MTMap.OnCameraChangeListener> extraListenersOnChangeLoop(MapImpl map) { return map.extraCameraChangeListeners; }
    static Set<MTMap.OnCameraChangeListener> extraListenersOnFinish(MapImpl map) { return map.extraCameraChangeListeners; }
    static Set<MTMap.OnCameraChangeListener> extraListenersOnFinishEmptyCheck(MapImpl map) { return map.extraCameraChangeListeners; }
    static Set<MTMap.OnCameraChangeListener> extraListenersOnFinishLoop(MapImpl map) { return map.extraCameraChangeListeners; }

    /**
     * The dispatcher sends messages 6 and 9 through this handler, and handleMessage treats them as
     * MSG_CAMERA_FINISHED and MSG_DELAYED_RENDER.
     */
    static Handler mapHandler(MapImpl map) { return map.handler; }

    /** Until the style has loaded, a finished move asks for one more frame a second later. */
    static boolean needsDelayedUpdate(MapImpl map) { return !map.mapLoaded; }

    /** The gesture that moved the camera is over. */
    static void afterCameraChangeFinish(MapImpl map) { map.gestureType = null; }

    /**
     * Maps each TransformMoveCacheType ordinal to a fixed case number 1 to 4, so switches keep working
     * if constants are reordered; unlisted slots stay 0.
     */
    public static final class SwitchCases {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Sized from values().length when the class loads, so every ordinal has a slot; a constant
         * that is given no number reads 0.
         */
        public static final int[] TRANSFORM_MOVE_CACHE_TYPE_CASES = new int[TransformMoveCache.TransformMoveCacheType.values().length];

        static {
            // NoSuchFieldError is swallowed so a missing constant leaves its slot 0 instead of failing
            // class initialization.
            try {
                TRANSFORM_MOVE_CACHE_TYPE_CASES[TransformMoveCache.TransformMoveCacheType.MOVE_CAMERA.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                TRANSFORM_MOVE_CACHE_TYPE_CASES[TransformMoveCache.TransformMoveCacheType.ANIMATE_CAMERA.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                TRANSFORM_MOVE_CACHE_TYPE_CASES[TransformMoveCache.TransformMoveCacheType.STOP_ANIMATION.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                TRANSFORM_MOVE_CACHE_TYPE_CASES[TransformMoveCache.TransformMoveCacheType.CHANGE_TILT.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
        }
    }

    /**
     * Fans camera events out to MapImpl's primary listener and then to its set of extra listeners.
     */
    public static final class CameraChangeDispatcher implements MTMap.OnCameraChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final MapImpl map;
        public CameraChangeDispatcher(MapImpl impl){
            map = impl;
        }

        /**
         * 相机位置发生改变时回调此方法
         *
         * @param cameraPosition 改变过程中的相机位置
         */
        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            // When PatchProxy.isSupport reports true for this method, the call goes to
            // accessDispatch and none of the listener dispatch below runs.
            if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "2fd87f7d32e9a3c3d9bff0599d37607b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "2fd87f7d32e9a3c3d9bff0599d37607b");
                return;
            }
            // The primary listener gets the richest interface it implements: OnCameraChangeExtraListener
            // is checked first, so a listener implementing both never receives the gesture-type call.
            if (MapImpl.cameraChangeListenerOnChange(map) != null) {
                if(MapImpl.cameraChangeListenerOnChangeExtraCheck(map) instanceof OnCameraChangeExtraListener ){
                    ((OnCameraChangeExtraListener)MapImpl.cameraChangeListenerOnChangeExtra(map)).onCameraChange(cameraPosition,
                            MapImpl.cameraChangeSourceOnChangeExtra(map) == 1);
                }else if(MapImpl.cameraChangeListenerOnChangeExtra2Check(map) instanceof OnCameraChangeExtraListener2){
                    ((OnCameraChangeExtraListener2)MapImpl.cameraChangeListenerOnChangeExtra2(map)).onCameraChange(cameraPosition,
                            (MapImpl.cameraChangeSourceOnChangeExtra2(map) == 1),MapImpl.gestureTypeOnChangeExtra2(map));
                }else{
                    // Reached only when the listener implements neither extra interface, so it
                    // gets the plain one-argument call.
                    MapImpl.cameraChangeListenerOnChangePlain(map).onCameraChange(cameraPosition);
                }
            }
            // 扩展的相机监听集合
            if (MapImpl.extraListenersOnChange(map) != null && MapImpl.extraListenersOnChangeEmptyCheck(map).isEmpty() == false) {
                // Iterates a snapshot of the set, so listeners added during this loop are first
                // called on the next change.
                for (MTMap.OnCameraChangeListener listener : MapImpl.extraListenersOnChangeLoop(map)) {
                    // CopyOnWriteArraySet accepts a null element, so one is skipped here instead
                    // of being dereferenced.
                    if (listener == null) {
                        continue;
                    }

                    // The boolean passed to listeners is true only when the change source equals 1; any other
                    // value passes false.
                    if (listener instanceof OnCameraChangeExtraListener) {
                        ((OnCameraChangeExtraListener) listener).
                                onCameraChange(cameraPosition, MapImpl.cameraChangeSourceOnExtraListenerChange(map) == 1);
                    } else if (listener instanceof OnCameraChangeExtraListener2) {
                        ((OnCameraChangeExtraListener2) listener).
                                onCameraChange(cameraPosition, MapImpl.cameraChangeSourceOnExtraListener2Change(map) == 1, MapImpl.gestureTypeOnExtraListener2Change(map));
                    } else {
                        listener.onCameraChange(cameraPosition);
                    }
                }
            }
        }

        /**
         * 相机位置移动完成后回调此方法
         *
         * @param cameraPosition 改变后的相机位置
         */
        @Override
        public final void onCameraChangeFinish(CameraPosition cameraPosition) {
            // As in onCameraChange, a true result from isSupport hands the call to accessDispatch
            // and skips everything below, including the marker update message and the reset of the
            // source.
            if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "165fc039ab1d9549c864aab0a53c6ae6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "165fc039ab1d9549c864aab0a53c6ae6");
                return;
            }

            // Message 6 is sent on every finish, before any listener runs; message 9 follows 1000 ms later
            // only when needsDelayedUpdate is true.
            MapImpl.mapHandler(map).sendEmptyMessage(6);
            // Example: a finish with no style loaded sends 6 at once and 9 a second later, which
            // asks the view to draw again. A second finish within that second queues another 9,
            // because nothing removes the first.
            if (MapImpl.needsDelayedUpdate(map)) {
                MapImpl.mapHandler(map).sendEmptyMessageDelayed(9, 1000);
            }

            // The same order of checks as onCameraChange applies: OnCameraChangeExtraListener wins
            // over OnCameraChangeExtraListener2.
            if (MapImpl.cameraChangeListenerOnFinish(map) != null) {

                if(MapImpl.cameraChangeListenerOnFinishExtraCheck(map) instanceof OnCameraChangeExtraListener ){
                    ((OnCameraChangeExtraListener)MapImpl.cameraChangeListenerOnFinishExtra(map)).onCameraChangeFinish(cameraPosition,
                            MapImpl.cameraChangeSourceOnFinishExtra(map) == 1);
                }else if(MapImpl.cameraChangeListenerOnFinishExtra2Check(map) instanceof OnCameraChangeExtraListener2){
                    ((OnCameraChangeExtraListener2)MapImpl.cameraChangeListenerOnFinishExtra2(map)).onCameraChangeFinish(cameraPosition,
                            (MapImpl.cameraChangeSourceOnFinishExtra2(map) == 1), MapImpl.gestureTypeOnFinishExtra2(map));
                }else{
                    MapImpl.cameraChangeListenerOnFinishPlain(map).onCameraChangeFinish(cameraPosition);
                }
            }
            // 扩展的相机监听集合
            if (MapImpl.extraListenersOnFinish(map) != null && MapImpl.extraListenersOnFinishEmptyCheck(map).isEmpty() == false) {
                // Extra listeners are called after the primary listener, in the set's insertion
                // order, and each one gets the same source value.
                for (MTMap.OnCameraChangeListener listener : MapImpl.extraListenersOnFinishLoop(map)) {
                    if (listener == null) {
                        continue;
                    }

                    if (listener instanceof OnCameraChangeExtraListener) {
                        ((OnCameraChangeExtraListener) listener).
                                onCameraChangeFinish(cameraPosition, MapImpl.cameraChangeSourceOnExtraListenerFinish(map) == 1);
                    } else if (listener instanceof OnCameraChangeExtraListener2) {
                        ((OnCameraChangeExtraListener2) listener).
                                onCameraChangeFinish(cameraPosition, MapImpl.cameraChangeSourceOnExtraListener2Finish(map) == 1, MapImpl.gestureTypeOnExtraListener2Finish(map));
                    } else {
                        listener.onCameraChangeFinish(cameraPosition);
                    }
                }
            }

            // The source is reset to 0 only after every finish listener has run, so all of them see the
            // same source; onCameraChange never resets it.
            MapImpl.setCameraChangeSource(map, 0);
            // Runs last, after the source has been reset.
            MapImpl.afterCameraChangeFinish(map);
        }
    }
}
