/*
 * Adapts the native map view to IMapAdapter. Each getInnerMapView overload stores the context,
 * runs init and creates the MapViewImpl that getMapView and getMap later return. init starts the
 * SDK, registers a map key, then builds MapViewOptions from the constructor's render type and a
 * camera taken from options given earlier through setMapViewOptions. setMapViewOptions therefore
 * has to be called before getInnerMapView to have any effect.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.api.MapViewOptions;
import com.sankuai.meituan.mapsdk.api.module.http.RenderHttpManager;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapKeyUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapAdapter;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class NativeMapAdapter implements IMapAdapter {
    /**
     * Used whenever the supplied camera is missing or its zoom is within 0.001 of zero.
     */
    public static final float DEFAULT_ZOOM = 10.0f;
    public static final LatLng DEFAULT_CENTER = new LatLng(39.913385d, 116.403119d);
    /**
     * Starts as null; PatchProxy consults it at the top of checkAndSendMapKey to decide whether a
     * patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("39453c17f2eef5bba7b97225bd9bb5cc");
    }

    @Deprecated
    public NativeMapAdapter(boolean flag) {
        this.renderType = 0;
    }

    public NativeMapAdapter(int renderType, String str) {
        this.renderType = renderType;
    }

    public Context context;
    /**
     * Caller options stored by setMapViewOptions and read only inside init, so they must be set
     * before a view is requested.
     */
    public com.sankuai.meituan.mapsdk.maps.model.MapViewOptions mtMapViewOptions;
    public final int renderType;

    public String mapKey;
    public MapViewOptions mapViewOptions;
    public AbsMTMap mMTMap;
    public MapViewImpl mMTMapViewImpl;

    @Override
    public View getInnerMapView(Context context) {
        this.context = context;
        init();
        // Only this overload hands the options built by init to the view; the attribute-set
        // overloads pass null and give the view their attributes instead.
        mMTMapViewImpl = new MapViewImpl(context, mapViewOptions, null, 0);
        return mMTMapViewImpl;
    }

    @Override
    public View getInnerMapView(Context context, AttributeSet attributeSet) {
        this.context = context;
        init();
        mMTMapViewImpl = new MapViewImpl(context, null, attributeSet, 0);
        return mMTMapViewImpl;
    }

    @Override
    public View getInnerMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.context = context;
        init();
        mMTMapViewImpl = new MapViewImpl(context, null, attributeSet, defStyleAttr);
        return mMTMapViewImpl;
    }

    private void init() {
        // The SDK is initialized and the key registered before any options or view are built.
        MapInitializer.initMapSDK(context);
        checkAndSendMapKey();

        mapViewOptions = new MapViewOptions();
        mapViewOptions.renderType(renderType);

        CameraPosition cameraPosition;
        // With no options or no camera, use DEFAULT_CENTER at DEFAULT_ZOOM; otherwise a null
        // target and a near-zero zoom are each replaced while the other part is kept. Example:
        // target null and zoom 0.0005 first become DEFAULT_CENTER at 0.0005, and the zoom check
        // then gives DEFAULT_CENTER at 10.
        if (mtMapViewOptions == null) {
            cameraPosition = new CameraPosition.Builder().target(DEFAULT_CENTER).zoom(DEFAULT_ZOOM).build();
        } else {
            cameraPosition = mtMapViewOptions.getCameraPosition();
            if (cameraPosition == null) {
                cameraPosition = new CameraPosition.Builder().target(DEFAULT_CENTER).zoom(DEFAULT_ZOOM).build();
            } else {
                if (cameraPosition.target == null) {
                    cameraPosition = new CameraPosition.Builder().target(DEFAULT_CENTER).zoom(cameraPosition.zoom).build();
                }
                if (Math.abs(cameraPosition.zoom) < 0.001) {
                    cameraPosition = new CameraPosition.Builder().target(cameraPosition.target).zoom(DEFAULT_ZOOM).build();
                }
            }
        }

        // 渲染类型为2时，使用外部传入的Surface
        if (renderType == 2) {
            mapViewOptions.setExtSurface(mtMapViewOptions.getExtSurface(), mtMapViewOptions.getSurfaceWidth(), mtMapViewOptions.getSurfaceHeight());
        }

        mapViewOptions.camera(cameraPosition);
    }

    private void checkAndSendMapKey() {
        if (PatchProxy.isSupport(new Object[]{},
            this, changeQuickRedirect, false, "19cd28fd082899008350a52727deb996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                changeQuickRedirect, false, "19cd28fd082899008350a52727deb996");
            return;
        }

        // A key already set on the field wins; otherwise it is looked up from the context, and the
        // result stays in mapKey so later init calls reuse it without another lookup.
        if (TextUtils.isEmpty(mapKey)) {
            mapKey = MapKeyUtils.getMapKey(context);
        }
        MapLog.log("MapKey:" + mapKey);

        // The same key goes to both the SDK initializer and the render HTTP layer.
        MapInitializer.setMapKey(mapKey);
        RenderHttpManager.addMapKey(context, mapKey);
    }

    @Override
    public IMapView getMapView() {
        return mMTMapViewImpl;
    }

    @Override
    public AbsMTMap getMap() {
        if (mMTMap == null) {
            mMTMap = mMTMapViewImpl.getMap();
        }
        return mMTMap;
    }

    @Override
    public void setMapViewOptions(com.sankuai.meituan.mapsdk.maps.model.MapViewOptions mapViewOptions) {
        this.mtMapViewOptions = mapViewOptions;
    }

    @Override
    public int getMapType() {
        return 3;
    }

}
