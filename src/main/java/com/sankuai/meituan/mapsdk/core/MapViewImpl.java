/*
 * Hosts a map inside an Android FrameLayout. The constructor builds the RenderEngine, the options
 * and the MapImpl. The host's onCreate then inflates the layout, picks a TextureView, an external
 * surface or an MTGLSurfaceView renderer, and initialises the map, restoring a MapMemo if one
 * exists. The host forwards the lifecycle calls in order, and onDestroy sets the volatile
 * destroyed flag, which also stops later frame requests and touch handling. Size changes flow into
 * the render engine, deferred camera work, annotations and the external surface thread, while
 * engine callbacks request frames and pass camera changes to registered listeners.
 */
package com.sankuai.meituan.mapsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.cipstorage.CipFileStorage;
import com.meituan.android.cipstorage.StorageConfig;
import com.meituan.android.paladin.PaladinTracker;
import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.api.MapViewOptions;
import com.sankuai.meituan.mapsdk.api.module.loader.LibraryLoader;
import com.sankuai.meituan.mapsdk.core.annotations.AnnotationManager;
import com.sankuai.meituan.mapsdk.core.gesture.AndroidGesturesManager;
import com.sankuai.meituan.mapsdk.core.gesture.BaseGesture;
import com.sankuai.meituan.mapsdk.core.gesture.SingleTouchGesture;
import com.sankuai.meituan.mapsdk.core.gesture.TransformGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.TransformListener;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.render.egl.ExtSurfaceMapRender;
import com.sankuai.meituan.mapsdk.core.render.egl.MTGLSurfaceView;
import com.sankuai.meituan.mapsdk.core.render.egl.MapRender;
import com.sankuai.meituan.mapsdk.core.render.egl.SurfaceViewMapRender;
import com.sankuai.meituan.mapsdk.core.render.egl.TextureMapRender;
import com.sankuai.meituan.mapsdk.core.utils.CustomLinkedBlockingQueue;
import com.sankuai.meituan.mapsdk.mapcore.MapSessionInfo;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.AppPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.HashUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.OnDrawFrameCostListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MapViewImpl extends FrameLayout implements com.meituan.mtmap.rendersdk.MapObserver, IMapViewInternal, IMapView {

    /**
     * tencentMap - mtMap
     */
    public static final double TENCENT_RATIO = 0.9999325295624536;
    /**
     * amap - mtMap
     */
    public static final double AMAP_RATIO = 1.5849625007211563;

    /**
     * Bundle keys under which onSaveInstanceState stores the two rendering flags; onCreate reads
     * them back, using true when a key is absent.
     */
    public static final String KEY_ENABLE_MSAA = "ENABLE_MSAA";
    public static final String KEY_ENABLE_CUSTOM_TILE_CACHE = "ENABLE_CUSTOM_TILE_CACHE";

    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when a check succeeds,
     * the call goes through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, before any instance exists, so LibraryLoader.load
        // has already run by the time a constructor creates the RenderEngine.
        PaladinTracker.register("0ae1fb7daecbbd273a151ff3fdd2173e");
        LibraryLoader.load();
    }

    public Context context;
    /**
     * Saved map state, set from the Bundle in onCreate or by saveInstanceState; initialiseMap
     * replays it into the map only when it is not null.
     */
    public MapMemo mapMemo;

    /**
     * Created in initView and set back to null by onDestroy, so getMap and getMapImpl return null
     * after destruction.
     */
    public MapImpl map;
    /**
     * Renderer chosen in initialiseDrawingSurface from the render type; frame requests,
     * screenshots and GL-thread posts all go through it.
     */
    public MapRender mapRender;

    /**
     * Blank view added at index 0 only when the chosen renderer reports that it is not ready;
     * onSizeChanged keeps it at the map size.
     */
    public View placeHolderView;
    public RenderEngine renderEngine;

    public MapViewOptions mapViewOptions;
    /**
     * Copy-on-write, so onMapChange can iterate over the listeners while other threads add or
     * remove them, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener> onMapChangedListeners
            = new CopyOnWriteArrayList<>();
    /**
     * Makes sure the loading-duration event is logged only on the first status 7 that onMapChange
     * receives.
     */
    public boolean isLoaded = false;
    /**
     * Last camera position read on status 4 or 5; other statuses pass this stored value to
     * listeners, and it is null until the first such read.
     */
    public CameraPosition curCameraPosition = null;
    // 地图初始化耗时统计
    public long mtmapsdkInit;
    public long mtmapsdkLoaded;
    /**
     * Time of the previous onInvalidate or onUpdate call; each of those calls logs the gap since
     * this value and then replaces it.
     */
    public long mLastRequest;
    /**
     * 地图View大小
     */
    public int mapWidth;
    /**
     * Last accepted size. onSizeChanged ignores a repeat of exactly these values, and
     * onSurfaceChanged overwrites them with the external surface size.
     */
    public int mapHeight;

    /**
     * The same instance is handed to the RenderEngine in initView, so setZoomMode changes how the
     * engine converts zoom levels without rebuilding the engine.
     */
    public ZoomUtil mZoomUtil;


    /**
     * 标记地图View的尺寸是否是初始化好（可以读取到地图View大小）的状态
     */
    public volatile boolean mapViewSizeReady;

    // 完成界面销毁流程标记
    public volatile boolean destroyed;

    /**
     * 是否开启多重采样
     */
    public boolean enableMsaa = true;
    /**
     * 是否开启自定义瓦片缓存
     */
    public boolean enableCustomTileCache = true;

    public long postStartTime;

    /**
     * 创建地图View
     *
     * @param context Context
     * @param options MapViewOptions
     * @param attrs   AttributeSet
     * @param defStyle int
     */
    public MapViewImpl(@NonNull Context context, @Nullable MapViewOptions options, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When this redirect is taken, the whole body after super is skipped, including the
        // creation of mZoomUtil and the call to initView.
        if (PatchProxy.isSupport(new Object[]{context, options, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false,
                "33411172a54c5307f6a4fa3608380602", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, options, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false,
                    "33411172a54c5307f6a4fa3608380602");
            return;
        }
        mLastRequest = 0;
        // Must exist before initView, because the RenderEngine built there receives it.
        mZoomUtil = new ZoomUtil();
        initView(context, options, attrs);
    }

    /**
     * init view
     *
     * @param context Context
     * @param options MapViewOptions
     * @param attrs   AttributeSet
     */
    private void initView(@NonNull Context context, @Nullable MapViewOptions options, @Nullable AttributeSet attrs) {

        if (PatchProxy.isSupport(new Object[]{context, options, attrs}, this, changeQuickRedirect, false,
                "86e06605480890bbbe0b0bc395c5a2ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, options, attrs}, this, changeQuickRedirect, false,
                    "86e06605480890bbbe0b0bc395c5a2ae");
            return;
        }
        // context is assigned before checkCleanMapCache because that check reads it to locate the
        // cache file.
        this.context = context;
        // The cache check runs before MapInitializer and the RenderEngine are set up, so a
        // matching clear is finished before the engine is constructed.
        checkCleanMapCache();

        setClipChildren(false);
        setBackgroundColor(Color.parseColor("#faf9f8"));
        // 地图sdk内部初始化
        MapInitializer.initMapSDK(context);

        // 1、取地图渲染缓存库文件
        File file = CipFileStorage.getFile(context, "MDMap", "md_map.db", StorageConfig.DEFAULT);
        // Only the parent directory is created here; the database file itself is not created by
        // this code.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        // 2、地图渲染引擎初始化
        renderEngine = new RenderEngine(this.context, this, mZoomUtil);

        // Explicit options take priority over XML attributes; with an external surface, the light
        // background set above is cleared to fully transparent colour 0.
        if (options != null) {
            mapViewOptions = options;
            if (mapViewOptions.getExtSurface() != null) {
                setBackgroundColor(0);
            }
        } else {
            // Without options, the settings come from the layout's AttributeSet.
            mapViewOptions = MapViewOptions.createFromAttributes(context, attrs);
        }
        // 初始化
        map = new MapImpl(this);
        // Start time for both the loading-duration event in onMapChange and the lifecycle-duration
        // event in onDestroy.
        mtmapsdkInit = System.currentTimeMillis();
        MapLog.logEvent("mtmapsdk_init", null);
    }

    /**
     * Registers the style file under a name made by hashing the path bytes, so the same path
     * always yields the same style name. It keeps the current style in oldMapStyleName and then
     * switches to the new style; empty paths and a missing map are ignored.
     */
    @Override
    public void setCustomMapStylePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (map != null) {
            oldMapStyleName = map.currentStyleName;
            mapStyleName = HashUtils.hash(path.getBytes());
            if (!TextUtils.isEmpty(mapStyleName)) {
                map.addCustomStyle(mapStyleName, path);
                map.changeStyle(mapStyleName);
            }
        }
    }

    /**
     * Style names that setMapCustomEnable swaps between: true selects the style registered by
     * setCustomMapStylePath, and false returns to the style that was active before it.
     */
    public String mapStyleName;
    public String oldMapStyleName;

    @Override
    public void setMapCustomEnable(boolean isBlackMapStyle) {
        if (map != null) {
            map.changeStyle(isBlackMapStyle ? mapStyleName : oldMapStyleName);
        }
    }

    /**
     * Switches the zoom convention and the allowed range together: MEITUAN keeps levels 2 to 19,
     * while TENCENT and AMAP use 3 to 20. These limits match the clamps in ZoomUtil.toRenderZoom;
     * a null mode changes nothing.
     */
    @Override
    public void setZoomMode(ZoomMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false,
                "b222614d60b73daca136116a6c76a01d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this,
                    changeQuickRedirect, false, "b222614d60b73daca136116a6c76a01d");
            return;
        }
        if (mode == null) {
            return;
        }
        mZoomUtil.setMode(mode);
        float maxZoom = 19.f;
        float minZoom = 2.f;
        switch (mode) {
            case TENCENT:
            case AMAP:
                maxZoom = 20.f;
                minZoom = 3.f;
                break;
        }
        map.setMaxZoomLevel(maxZoom);
        map.setMinZoomLevel(minZoom);
    }

    public IZoomUtil getZoomUtil() {
        return mZoomUtil;
    }

    /**
     * Converts between the zoom levels exposed to callers and the render engine's zoom. MEITUAN
     * levels pass through unchanged, while TENCENT and AMAP levels are shifted by a fixed constant
     * for each mode.
     */
    private static final class ZoomUtil implements IZoomUtil {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ZoomMode mode = ZoomMode.MEITUAN;

        /**
         * setZoomMode filters out null before calling this, so mode is never null here.
         */
        private void setMode(@NonNull ZoomMode mode) {
            this.mode = mode;
        }

        /**
         * Adds the mode's constant to a render zoom without any clamping. For example, an AMAP
         * render zoom of 15 becomes 15 + 1.5849625007211563, about 16.585; MEITUAN returns the
         * value unchanged.
         */
        @Override
        public final double fromRenderZoom(double renderZoom) {
            if (PatchProxy.isSupport(new Object[]{new Double(renderZoom)}, this, changeQuickRedirect, false,
                    "f34aa6c0960627c1ed9c603e4ca39b00", 4611686018427387904L)) {
                return (double) PatchProxy.accessDispatch(new Object[]{new Double(renderZoom)}, this,
                        changeQuickRedirect, false, "f34aa6c0960627c1ed9c603e4ca39b00");
            }
            switch (mode) {
                case TENCENT:
                    renderZoom += TENCENT_RATIO;
                    break;
                case AMAP:
                    renderZoom += AMAP_RATIO;
                    break;
            }
            return renderZoom;
        }

        /**
         * Clamps first and then subtracts. For example, an AMAP zoom of 25 clamps to 20 and
         * becomes about 18.415, and a MEITUAN zoom of 1 becomes 2. For values already in range,
         * this reverses fromRenderZoom.
         */
        @Override
        public final double toRenderZoom(double zoom) {
            if (PatchProxy.isSupport(new Object[]{new Double(zoom)}, this, changeQuickRedirect, false,
                    "2d64bb9dc7f722e71c05bc1e397d5f25", 4611686018427387904L)) {
                return (double) PatchProxy.accessDispatch(new Object[]{new Double(zoom)}, this,
                        changeQuickRedirect, false, "2d64bb9dc7f722e71c05bc1e397d5f25");
            }
            switch (mode) {
                case TENCENT:
                    return Math.max(3, Math.min(20, zoom)) - TENCENT_RATIO;
                case AMAP:
                    return Math.max(3, Math.min(20, zoom)) - AMAP_RATIO;
                case MEITUAN:
                    return Math.max(2, Math.min(19, zoom));
            }
            // Reached only for a mode outside the three cases; the value then passes through
            // unclamped.
            return zoom;
        }
    }

    @Override
    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    /**
     * 获取是否开启多重采样
     *
     * @return 是否开启多重采样
     */
    public boolean isEnableMsaa() {
        return enableMsaa;
    }

    /**
     * 获取是否开启自定义瓦片缓存
     *
     * @return 是否开启自定义瓦片缓存
     */
    public boolean isEnableCustomTileCache() {
        return enableCustomTileCache;
    }

    /**
     * call by map view host lifecycle
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The internal layout is inflated before any drawing surface is added; the surface or
        // placeholder is later inserted at index 0, so it is drawn beneath the inflated children.
        LayoutInflater.from(getContext())
                .inflate(PaladinTracker.trackLayout(com.sankuai.meituan.enterprise.R.layout.mtmapsdk_mapview_internal), this);
        if (savedInstanceState != null) {
            enableMsaa = savedInstanceState.getBoolean(KEY_ENABLE_MSAA, true);
            enableCustomTileCache = savedInstanceState.getBoolean(KEY_ENABLE_CUSTOM_TILE_CACHE, true);
            // The class loader must be set before getParcelable so that the Bundle can unmarshal
            // the MapMemo.
            savedInstanceState.setClassLoader(MapMemo.class.getClassLoader());
            mapMemo = savedInstanceState.getParcelable(MapMemo.STATE_MAP_MEMO);
        }
        // The renderer is created before initialiseMap, so it already exists when the options are
        // applied and the saved state is restored.
        initialiseDrawingSurface();
        initialiseMap();
        // FrameLayout skips its own drawing by default; clearing this flag lets this view's draw
        // pass run.
        setWillNotDraw(false);
    }

    /**
     * init map interaction and state
     */
    private void initialiseMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "8c64835f7cdbf32dbd5ceafbee4650fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "8c64835f7cdbf32dbd5ceafbee4650fc");
            return;
        }
        // Makes the view clickable and focusable so that touch events reach onTouchEvent, and asks
        // its ancestors not to intercept the gesture stream.
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestDisallowInterceptTouchEvent(true);
        initialize(mapViewOptions);
        // State is restored only if a memo was stored earlier through saveInstanceState or came
        // with the saved state.
        if (mapMemo != null) {
            restoreInstanceState(mapMemo);
        }
    }

    /**
     * initialize data
     *
     * @param options MapViewOptions
     */
    @Override
    public void initialize(MapViewOptions options) {
        map.initialize(options);
    }

    /**
     * set surface view/surface etc
     */
    private void initialiseDrawingSurface() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "66de0de4178d83fba627b050a5f40936", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "66de0de4178d83fba627b050a5f40936");
            return;
        }
        // 根据类型建立相关渲染画布
        switch (mapViewOptions.getRenderType()) {
            case 1:
                TextureView textureView = new TextureView(getContext());
                mapRender = new TextureMapRender(this, getContext(), textureView);
                if (mapRender.isRenderReady()) {
                    addView(textureView, 0);
                }
                break;
            case 2:
                // This branch adds no child view; the view is measured once with unspecified specs
                // before the external-surface renderer is built.
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mapRender = new ExtSurfaceMapRender(this, mapViewOptions.getExtSurface(), mapViewOptions.getSurfaceWidth(), mapViewOptions.getSurfaceHeight());
                break;
            default:
                MTGLSurfaceView mtglSurfaceView = new MTGLSurfaceView(getContext());
                mapRender = new SurfaceViewMapRender(this, mtglSurfaceView);
                if (mapRender.isRenderReady()) {
                    addView(mtglSurfaceView, 0);
                }
        }
        // A renderer that is not ready gets a blank placeholder at index 0 in place of its view,
        // and onSizeChanged keeps that placeholder at the map size.
        if (mapRender != null && !mapRender.isRenderReady()) {
            placeHolderView = new View(getContext());
            addView(placeHolderView, 0);
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Writes both flags and a fresh MapMemo filled by saveInstanceState, which also keeps that
     * memo in the mapMemo field.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_ENABLE_MSAA, enableMsaa);
        outState.putBoolean(KEY_ENABLE_CUSTOM_TILE_CACHE, enableCustomTileCache);
        MapMemo memo = new MapMemo();
        saveInstanceState(memo);
        outState.putParcelable(MapMemo.STATE_MAP_MEMO, memo);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Negative sizes and repeats of the current size are ignored. Because both fields start at
        // 0, a first report of 0 by 0 is also ignored, while 0 by 300 is accepted.
        if (w < 0 || h < 0 || (w == mapWidth && h == mapHeight)) {
            return;
        }
        mapWidth = w;
        mapHeight = h;
        // From here on, isMapViewSizeReady reports true, even if the accepted size has a zero
        // side.
        mapViewSizeReady = true;
        if (renderEngine != null) {
            renderEngine.resize(w, h);
        }
        if (map != null) {
            Transform transform = map.transform;
            if (transform != null) {
                // A camera update deferred until the size was known takes priority; otherwise the
                // current camera position is applied again at once, with duration 0, against the
                // new size.
                if (map.cameraController.pendingCameraUpdate != null) {
                    map.cameraController.applyCameraUpdate(map.cameraController.pendingCameraUpdate, true);
                } else if (map.transform.cameraPosition != null) {
                    map.cameraController.moveToPosition(map.transform.cameraPosition, 0);
                }
            }
            if (map.annotationManager != null) {
                map.annotationManager.updateAll();
            }
            // 执行尺寸就绪前缓存的相机操作
            if (map.moveCaches != null && !map.moveCaches.isEmpty()) {
                // The queued calls are copied and detached from the map before the replay, so the
                // loop walks a private snapshot of them.
                List<TransformMoveCache> caches = new ArrayList<>(map.moveCaches);
                map.moveCaches.clear();
                map.moveCaches = null;
                for (int i = 0; i < caches.size(); i++) {
                    TransformMoveCache cache = caches.get(i);
                    switch (cache.type) {
                        case MOVE_CAMERA:
                            map.moveCameraInternal(cache.cameraUpdate, cache.callback);
                            break;
                        case ANIMATE_CAMERA:
                            // Only the last cached animation keeps its duration; earlier ones run
                            // with 0. For example, three queued 300 ms animations become two
                            // instant jumps followed by one 300 ms animation.
                            long duration = i == caches.size() - 1 ? cache.duration : 0L;
                            map.animateCamera(cache.cameraUpdate, duration, cache.callback);
                            break;
                        case STOP_ANIMATION:
                            map.stopAnimation();
                            break;
                        case SCROLL_BY:
                            map.transform.scrollBy(cache.scrollDistance);
                            break;
                        default:
                            break;
                    }
                }
                caches.clear();
            }
            // Cleared even when nothing was cached, so later size changes find no cache to replay.
            map.moveCaches = null;
            map.viewSizeListener.onSizeChanged(w, h, oldw, oldh);
        }
        // The external surface thread receives the new size, with null passed as the surface
        // argument.
        if (mapRender instanceof ExtSurfaceMapRender) {
            // 外部表面渲染时同步新的尺寸
            ((ExtSurfaceMapRender) mapRender).surfaceThread.resizeSurface(null, w, h);
        }
        // The placeholder exists only while the renderer is not ready; its layout params are
        // stretched to the new size.
        if (mapRender != null && !mapRender.isRenderReady() && placeHolderView != null) {
            LayoutParams layoutParams = (LayoutParams) placeHolderView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            placeHolderView.setLayoutParams(layoutParams);
        }
    }

    /**
     * host onStart
     */
    @Override
    public void onStart() {
        if (map != null) {
            map.mapLifecycle.onStart();
        }
    }

    /**
     * host onResume
     */
    @Override
    public void onResume() {
        // onResume and onPause resume or pause the renderer and the engine together, each renderer
        // first and then the engine.
        if (mapRender != null) {
            mapRender.onResume();
        }

        if (renderEngine != null) {
            renderEngine.setPaused(false);
        }
    }

    /**
     * host onPause
     */
    @Override
    public void onPause() {
        if (mapRender != null) {
            mapRender.onPause();
        }
        if (renderEngine != null) {
            renderEngine.setPaused(true);
        }
    }

    /**
     * host onStop
     */
    @Override
    public void onStop() {
        if (map != null) {
            map.mapLifecycle.onStop();
            // Also drops every pending message and callback on the map's handler, so work posted
            // before onStop does not run after it.
            map.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSurfaceChanged(Object surface, int width, int height) {
        // Only the external-surface renderer handles this. The listener receives the new size,
        // with the previous mapWidth and mapHeight as the old size, which is why the fields are
        // updated only after the call.
        if (!(mapRender instanceof ExtSurfaceMapRender)) {
            return;
        }
        if (map != null && map.viewSizeListener != null) {
            map.viewSizeListener.onSizeChanged(width, height, mapWidth, mapHeight);
        }
        mapWidth = width;
        mapHeight = height;
        ExtSurfaceMapRender renderView = (ExtSurfaceMapRender) mapRender;
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, renderView,
                ExtSurfaceMapRender.changeQuickRedirect, false, "035460bf2e00fadf0b91c178050a8641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, renderView,
                    ExtSurfaceMapRender.changeQuickRedirect, false, "035460bf2e00fadf0b91c178050a8641");
        } else {
            // Hands the surface to the render thread first and then updates it with the new width
            // and height.
            renderView.surfaceThread.setSurface(surface);
            renderView.surfaceThread.updateSurface(surface, width, height);
        }
    }

    /**
     * host onDestroy
     */
    @Override
    public void onDestroy() {
        // The flag is set first, so a second call returns at once, and onInvalidate, onUpdate and
        // onTouchEvent stop acting while the teardown below is still running.
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (mapRender != null) {
            mapRender.onDestroy();
        }
        if (renderEngine != null) {
            // The map is destroyed only inside this check; when renderEngine is already null, the
            // map field is left as it is.
            if (map != null) {
                map.destroy();
                map = null;
            }
            renderEngine.nativeRenderer.destroy();
            renderEngine = null;
        }
        long mtmapsdk = System.currentTimeMillis();
        // This local HashMap shadows the map field; it only carries the time since mtmapsdkInit
        // for the lifecycle event.
        Map<String, Object> map = new HashMap<>();
        map.put("duration", mtmapsdk - mtmapsdkInit);
        MapLog.logEvent("mtmapsdk_lifecycle_duration", map);

        MapInitializer.destroyContext();
    }

    @Override
    public void setVisibility(int visibility) {
        // SurfaceView children get the same visibility as this view; other children keep their own
        // visibility.
        super.setVisibility(visibility);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SurfaceView) {
                child.setVisibility(visibility);
            }
        }
    }

    @Override
    public void saveInstanceState(MapMemo memo) {
        try {
            // A null memo is replaced by a new one, and the memo is kept in mapMemo before
            // filling, so initialiseMap can restore it later. Any exception from the map is
            // swallowed, which can leave the memo partly filled.
            mapMemo = memo == null ? new MapMemo() : memo;
            map.saveInstanceState(mapMemo);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void restoreInstanceState(MapMemo memo) {
        try {
            // Any exception during the restore is swallowed, so the map keeps whatever state it
            // reached.
            map.restoreInstanceState(memo);
        } catch (Exception ignored) {
        }
    }

    /**
     * @return MapImpl
     */
    public MapImpl getMapImpl() {
        return map;
    }

    public MapImpl getMap() {
        return map;
    }

    public MapRender getMapRender() {
        return mapRender;
    }

    public void getScreenShot() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "b797b2df3aa123194114c2bb1c96af75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "b797b2df3aa123194114c2bb1c96af75");
            return;
        }

        if (mapRender == null) {
            return;
        }
        // The screenshot flag is raised even after onDestroy, but the frame request in
        // onInvalidate is skipped once destroyed is set.
        mapRender.screenshotRequested = true;
        onInvalidate();
    }

    /**
     * Created on first use by getBlockingQueue. A LinkedBlockingQueue built without a capacity
     * only waits for space at Integer.MAX_VALUE elements.
     */
    public BlockingQueue<String> blockingQueue;

    public BlockingQueue<String> getBlockingQueue() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "1d03458914e85a053caff675b590bafd", 4611686018427387904L)) {
            return (BlockingQueue<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "1d03458914e85a053caff675b590bafd");
        }

        if (blockingQueue == null) {
            blockingQueue = new LinkedBlockingQueue<>();
        }
        return blockingQueue;
    }

    public void putToBlockingQueue(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                "b5e03941f4a673bc05d16821155020bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                    "b5e03941f4a673bc05d16821155020bd");
            return;
        }
        try {
            // 队列不接受空值，空字符串用占位字符串代替
            if (msg == null || msg.isEmpty()) {
                // Null and empty strings both become this same marker, so a reader of the queue
                // cannot tell them apart.
                msg = "empty_value";
            }
            getBlockingQueue().put(msg);
        } catch (InterruptedException e) {
            // If the thread is interrupted while putting, the message is dropped and only a stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    public boolean isMapViewSizeReady() {
        return mapViewSizeReady;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Same steps as onUpdate: logs the gap since the previous request, updates mLastRequest and
     * asks the renderer for a frame. It does nothing after onDestroy.
     */
    public void onInvalidate() {
        if (destroyed) {
            return;
        }
        long timeStamp = System.currentTimeMillis();
        MapLog.log("request render interval: " + (timeStamp - mLastRequest));
        mLastRequest = timeStamp;
        if (mapRender != null) {
            mapRender.requestRender();
        }
    }

    /**
     * Handling order: an optional scale fling on ACTION_UP, then the transform listeners, then the
     * gesture detectors. The method returns true only when a listener consumes the event or at
     * least one detector does.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (destroyed) {
                return false;
            }
            boolean result = false;
            TransformGestureDetector transformGestureDetector = map.transform.gestureDetector;
            if (event != null) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A fling is offered only when zoom flings are enabled and a scale was in
                    // progress. Listeners are asked in order, receiving the focal point and 400,
                    // until one accepts it.
                    if (transformGestureDetector.zoomFlingEnabled && transformGestureDetector.scaleStarted) {
                        // The recorded scale velocities are summed. For example, 0.4, -0.1 and 0.2
                        // give 0.5, which is offered as the fling; a sum of exactly 0 offers no
                        // fling.
                        double velocity = 0;
                        for (int i = 0; i < transformGestureDetector.scaleVelocities.size(); i++) {
                            velocity += transformGestureDetector.scaleVelocities.get(i);
                        }
                        if (velocity != 0 && transformGestureDetector.focalPoint != null) {
                            for (TransformListener onTouchListener : transformGestureDetector.listeners) {
                                if (onTouchListener != null && onTouchListener.onScaleFling(velocity, transformGestureDetector.focalPoint.x, transformGestureDetector.focalPoint.y, 400, false)) {
                                    break;
                                }
                            }
                        }
                    }
                    // Cleared on every ACTION_UP, whether or not a fling was offered, so the next
                    // gesture starts from an empty list.
                    transformGestureDetector.scaleVelocities.clear();
                }

                for (TransformListener onTouchListener : transformGestureDetector.listeners) {
                    // Each listener receives its own MotionEvent.obtain copy; the first one that
                    // returns true ends handling before any detector sees the event.
                    if (onTouchListener != null && onTouchListener.onTouch(MotionEvent.obtain(event))) {
                        return true;
                    }
                }

                AndroidGesturesManager androidGesturesManager = transformGestureDetector.gesturesManager;
                result = false;
                // Every detector is offered the event, and result becomes true if any of them
                // consumes it, so one detector does not stop the others.
                for (BaseGesture androidGesture : androidGesturesManager.detectors) {
                    // Once a second pointer goes down, SingleTouchGesture detectors are skipped
                    // until the flag is reset on a plain ACTION_UP.
                    if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        androidGesturesManager.multiPointerDown = true;
                    }
                    if (androidGesturesManager.multiPointerDown && androidGesture instanceof SingleTouchGesture) {
                        continue;
                    }
                    if (androidGesture.onTouchEvent(event)) {
                        result = true;
                    }
                }
                // getAction is compared here without masking; ACTION_UP carries no pointer-index
                // bits, so this matches the final pointer lifting.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 多指按下标记复位
                    androidGesturesManager.multiPointerDown = false;
                }
            }
            return result;
        } catch (IllegalArgumentException ignore) {

        }
        // An IllegalArgumentException anywhere in the handling is ignored, and the event is
        // reported as not consumed.
        return false;
    }

    @Override
    public void setOnDrawFrameCostListener(OnDrawFrameCostListener listener) {
        mapRender.onDrawFrameCostListener = listener;
    }

    /**
     * Callback from the render engine; it requests a frame exactly as onInvalidate does.
     */
    @Override
    public void onUpdate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "f8c2ab8d7b6b9ca2ee81e0a0c7e05e3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "f8c2ab8d7b6b9ca2ee81e0a0c7e05e3c");
            return;
        }
        if (destroyed) {
            return;
        }
        long timeStamp = System.currentTimeMillis();
        MapLog.log("request render interval: " + (timeStamp - mLastRequest));
        mLastRequest = timeStamp;
        if (mapRender != null) {
            mapRender.requestRender();
        }
    }

    /**
     * Status 7 logs the time from construction to the first such status, only once. Statuses 4 and
     * 5 refresh curCameraPosition and return without notifying anyone if it is null. Every
     * listener then receives the status together with the stored position.
     */
    @Override
    public void onMapChange(int status) {
        if (status == 7 && !isLoaded) {
            mtmapsdkLoaded = System.currentTimeMillis();
            // This local HashMap only lives inside the block, so the map.getCameraPosition call
            // below reaches the MapImpl field.
            Map<String, Object> map = new HashMap<>();
            map.put("duration", mtmapsdkLoaded - mtmapsdkInit);
            MapLog.logEvent("mtmapsdk_loading_duration", map);
            isLoaded = true;
        }

        if (status == 4 || status == 5) {
            curCameraPosition = map.getCameraPosition();
            if (curCameraPosition == null) {
                return;
            }
        }

        for (com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener onMapChangedListener : onMapChangedListeners) {
            onMapChangedListener.onCameraChange(status, curCameraPosition);
        }
    }

    public void onMapSyncGeojsonSource() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "ca852b15193cbe711bac361dfd9158ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "ca852b15193cbe711bac361dfd9158ce");
            return;
        }
        AnnotationManager annotationManager = map.annotationManager;
    }

    /**
     * The list allows duplicates, so adding the same listener twice notifies it twice for each
     * change; removeOnMapChange takes out only the first occurrence.
     */
    public void addOnMapChange(com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener onMapChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onMapChangeListener}, this, changeQuickRedirect, false,
                "8aa94d9f9326b7c8ab2d3ea075998fba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onMapChangeListener}, this, changeQuickRedirect, false,
                    "8aa94d9f9326b7c8ab2d3ea075998fba");
            return;
        }
        onMapChangedListeners.add(onMapChangeListener);
    }

    public void removeOnMapChange(@Nullable com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener onMapChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onMapChangeListener}, this, changeQuickRedirect, false,
                "64abba9547a42478d13dd064ec60fd0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onMapChangeListener}, this, changeQuickRedirect, false,
                    "64abba9547a42478d13dd064ec60fd0a");
            return;
        }
        // A null argument is ignored rather than searched for.
        if (onMapChangeListener != null) {
            onMapChangedListeners.remove(onMapChangeListener);
        }
    }

    public RenderEngine getRenderEngine() {
        return renderEngine;
    }

    public void sendMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false,
                "9f2e389035450364218291508086fe7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false,
                    "9f2e389035450364218291508086fe7e");
            return;
        }
        map.handler.sendMessage(message);
    }

    /**
     * On the main thread, the action runs at once and true is returned. From any other thread, the
     * action is posted to this view; if a queue is given and the thread is not interrupted, the
     * caller then blocks on take until an element is available. The return value is post's result,
     * which says whether the action was queued, not whether it ran.
     */
    public boolean postToMainThread(CustomLinkedBlockingQueue<String> blockingQueue, Runnable action) {
        if (PatchProxy.isSupport(new Object[]{blockingQueue, action}, this, changeQuickRedirect, false,
                "1a7929595f1affa0ffc1e55a807370d3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{blockingQueue, action}, this, changeQuickRedirect, false,
                    "1a7929595f1affa0ffc1e55a807370d3");
        }

        boolean isPost = true;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            isPost = super.post(action);
            // Thread.interrupted clears the thread's interrupt status when it returns true, and an
            // interrupted thread skips the wait entirely.
            if (blockingQueue != null && !Thread.interrupted()) {
                try {
                    blockingQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            action.run();
        }

        return isPost;
    }

    /**
     * run in gl thread
     *
     * @param runnable Runnable
     */
    public void postGLThread(Runnable runnable) {
        // The runnable goes onto the renderer's own event queue through queueEvent.
        getMapRender().queueEvent(runnable);
    }

    /**
     * run in render thread
     *
     * @param runnable Runnable
     */
    public void postMyGLThread(Runnable runnable) {
        MapRender mapRender = getMapRender();
        if (PatchProxy.isSupport(new Object[]{runnable}, mapRender, MapRender.changeQuickRedirect, false,
                "caea7a69a3ab970b33eee6a389216739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, mapRender, MapRender.changeQuickRedirect, false,
                    "caea7a69a3ab970b33eee6a389216739");
        } else {
            // The runnable is added under mapRender.eventLock, so the addition is serialized with
            // any other code that synchronizes on that lock.
            synchronized (mapRender.eventLock) {
                mapRender.myGLEvents.add(runnable);
            }
        }
    }


    @Override
    public void requestLayout() {
        super.requestLayout();
        // After the normal request, a posted runnable measures again with the current width and
        // height as EXACTLY specs and lays out at the current bounds, so the children get a fresh
        // pass at the unchanged size on a later turn of the UI thread.
        post(new Runnable() {
            @Override
            public final void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public static final String MAP_FPS = "map_fps";
    public static final String RECORD_INIT_MAP_BEGIN = "record_init_map_begin";
    public static final String RECODE_RENDER_MAP_END = "recode_render_map_end";
    public static final String RECORD_INIT_MAP_END = "record_init_map_end";

    /**
     * Wipes the on-disk render cache at most once per configured version. The checks run in order:
     * the cache file exists, a config has a clear-cache entry, its version is non-zero and greater
     * than the stored version, its rules are non-empty and matched by RenderEngine.isRuleMatched,
     * and its state flag is set. Each early exit logs its reason.
     */
    private void checkCleanMapCache() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "edb3cb4c4531233cde3c0eaff72ed5c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "edb3cb4c4531233cde3c0eaff72ed5c4");
            return;
        }
        File file = CipFileStorage.getFile(context, "MDMap", "md_map.db", StorageConfig.DEFAULT);
        if (file == null || !file.exists()) {
            return;
        }
        MapConfig config = MapSessionInfo.getMapConfig();
        if (config == null) {
            return;
        }
        MapConfig.AllConfig allConfig = config.getAllConfig();
        if (allConfig == null) {
            return;
        }
        MapConfig.MapClearCache mapClearCache = allConfig.getMapClearCache();
        if (mapClearCache == null) {
            MapLog.log("MTMapClearCache: 没有缓存清理配置，不需要清理地图缓存");
            return;
        }
        // A version of 0 stops here and reports code 0.
        if (mapClearCache.getVersion() == 0) {
            MapLog.log("MTMapClearCache: 没有获取到正确的版本，不需要清理地图缓存");
            MapReport.mapClearCache(context, 0);
            return;
        }
        int version = mapClearCache.getVersion();
        AppPreferences appPreferences = AppPreferences.getInstance();
        int executedVersion;
        if (PatchProxy.isSupport(new Object[]{}, appPreferences, AppPreferences.changeQuickRedirect, false,
                "c390e696508e335fc4665ea0c2ada7f4", 4611686018427387904L)) {
            executedVersion = (Integer) PatchProxy.accessDispatch(new Object[]{}, appPreferences, AppPreferences.changeQuickRedirect, false,
                    "c390e696508e335fc4665ea0c2ada7f4");
        } else {
            executedVersion = appPreferences.preferences.getInt("horn_clean_map_cache_config_version", 0);
        }
        // For example, with a stored version of 3, a configured version of 3 is skipped with code
        // 2 and 4 goes ahead. The stored value defaults to 0, so on first run any positive version
        // goes ahead.
        if (version <= executedVersion) {
            MapLog.log("MTMapClearCache: 版本小于等于上次已经执行过的命令版本，不需要清理地图缓存");
            MapReport.mapClearCache(context, 2);
            return;
        }
        if (TextUtils.isEmpty(mapClearCache.getRules())) {
            MapLog.log("MTMapClearCache: 没有获取到正确的规则，不需要清理地图缓存");
            MapReport.mapClearCache(context, 3);
            return;
        }
        if (RenderEngine.isRuleMatched(mapClearCache.getRules())) {
            // When the rules match but the state flag is false, nothing is cleared, the stored
            // version is not advanced and nothing is reported, so the same check repeats on the
            // next construction.
            if (mapClearCache.isState()) {
                RenderEngine.clearCache(file.getAbsolutePath());
                AppPreferences cleanPreferences = AppPreferences.getInstance();
                int cleanVersion = mapClearCache.getVersion();
                if (PatchProxy.isSupport(new Object[]{new Integer(cleanVersion)}, cleanPreferences, AppPreferences.changeQuickRedirect, false,
                        "894362b09285ac2228048ad7a2d0c4c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(cleanVersion)}, cleanPreferences, AppPreferences.changeQuickRedirect, false,
                            "894362b09285ac2228048ad7a2d0c4c2");
                } else {
                    // The version is recorded only after clearCache, so later constructions skip
                    // this version through the comparison above.
                    cleanPreferences.preferences.edit().putInt("horn_clean_map_cache_config_version", cleanVersion).apply();
                }
                MapLog.log("MTMapClearCache: 清理地图缓存完成");
                MapReport.mapClearCache(context, 1);
            }
        } else {
            // A rule mismatch reports code 3, the same code as empty rules.
            MapLog.log("MTMapClearCache: 需要清理的版本和渲染版本不匹配，不需要清理地图缓存");
            MapReport.mapClearCache(context, 3);
        }
    }

    public ViewGroup getViewGroup() {
        return this;
    }
}
