/*
 * Holds the settings a map view starts with: render type, initial camera, UI controls, gestures,
 * style name, platform tag and an optional external drawing surface. Values come either from
 * createFromAttributes, which reads fifteen XML attributes and pushes each through the setters, or
 * from code calling setters on a new instance. Most setters return this so calls chain, and the
 * public fields can also be written directly without checks. The two PatchProxy-guarded methods
 * hand the whole call to PatchProxy.accessDispatch when isSupport reports true, skipping their
 * bodies.
 */
package com.sankuai.meituan.mapsdk.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 用于配置MapView的各种参数
 */
public class MapViewOptions {

    /**
     * MapView使用GLSurfaceView来渲染
     */
    public static final int MAP_RENDER_TYPE_GLSURFACEVIEW = 0;
    /**
     * MapView使用TextureView来渲染
     */
    public static final int MAP_RENDER_TYPE_TEXTUREVIEW = 1;
    /**
     * MapView使用RenderLayer来渲染
     */
    public static final int MAP_RENDER_TYPE_RENDER_LAYER = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Meant to hold one of the MAP_RENDER_TYPE constants, but renderType stores any int unchecked;
     * the implicit default 0 is the GLSurfaceView type.
     */
    public int mRenderType;
    public CameraPosition cameraPosition;
    public boolean compassEnabled = false;
    public boolean indoorControlEnabled = false;
    /**
     * BOTTOM (0x50) OR START (0x800003) gives 8388691, the same number createFromAttributes uses
     * as its XML fallback.
     */
    public int logoPosition = Gravity.BOTTOM | Gravity.START;
    /**
     * getMapStyleName also puts this value back whenever the field is null.
     */
    public String mapStyleName = MapImpl.c.b;
    public boolean rotateGesturesEnabled = true;
    /**
     * Field defaults apply to instances made with new; createFromAttributes uses its own
     * fallbacks, which differ here (false) and for myLocationButtonEnabled (true).
     */
    public boolean scaleControlsEnabled = true;
    public boolean scrollGesturesEnabled = true;
    public boolean tiltGesturesEnabled = true;
    public boolean myLocationButtonEnabled = false;
    public boolean zoomControlsEnabled = true;
    public boolean zoomGesturesEnabled = true;

    public String platForm = "native";

    /**
     * setExtSurface only ever stores a SurfaceTexture or Surface here; until one is accepted this
     * stays null and both sizes stay 0.
     */
    public Object mExtSurface;
    public int mSurfaceWidth;
    public int mSurfaceHeight;

    static {
        b.a("e26941306f08c87f22a164a5155018cf");
    }

    /**
     * Builds a new options object from a view's XML attributes; each typed getter below names the
     * fallback used when its attribute has no value.
     */
    public static MapViewOptions createFromAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        MapViewOptions mapViewOptions;
        // When a patch applies, the patched result is returned and no attributes are read.
        if (PatchProxy.isSupport(new Object[]{context,attrs}, null, MapViewOptions.changeQuickRedirect, true, "3678e1e0fb564c656051c44d852dbb54", 4611686018427387904L)) {
            return (MapViewOptions) PatchProxy.accessDispatch(new Object[]{context,attrs}, null, MapViewOptions.changeQuickRedirect, true, "3678e1e0fb564c656051c44d852dbb54");
        } else {
            mapViewOptions = new MapViewOptions();
            // Each attribute's position in this array is the index read below (0 render mode, 1
            // location, 2 zoom, 3 tilt, 4 bearing, up to 14 zoom gestures), so inserting or
            // reordering entries shifts every read.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.mtmapsdk_renderTextureMode, R.attr.mtmapsdk_location, R.attr.mtmapsdk_zoom_level, R.attr.mtmapsdk_tilt, R.attr.mtmapsdk_bearing, R.attr.mtmapsdk_compass_enabled, R.attr.mtmapsdk_logo_position, R.attr.mtmapsdk_map_style_name, R.attr.mtmapsdk_rotate_gestures_enabled, R.attr.mtmapsdk_scale_controls_enabled, R.attr.mtmapsdk_scrollGesturesEnabled, R.attr.mtmapsdk_tilt_gestures_enabled, R.attr.mtmapsdk_my_location_button_enabled, R.attr.mtmapsdk_zoom_controls_enabled, R.attr.mtmapsdk_zoom_gestures_enabled}, 0, 0);
            try {
                mapViewOptions.renderType(obtainStyledAttributes.getInt(0, 0));
                // The camera is set only when strToLatlng returns a LatLng; otherwise
                // cameraPosition stays null and the zoom, tilt and bearing attributes are ignored.
                // With only a location given, the camera gets zoom 10, bearing 0 and tilt 0.
                LatLng strToLatlng = MapUtils.strToLatlng(obtainStyledAttributes.getString(1));
                if (strToLatlng != null) {
                    mapViewOptions.camera(new CameraPosition.Builder().target(strToLatlng).zoom(obtainStyledAttributes.getFloat(2, 10.0f)).bearing(obtainStyledAttributes.getFloat(4, 0.0f)).tilt(obtainStyledAttributes.getFloat(3, 0.0f)).build());
                }
                mapViewOptions.compassEnabled(obtainStyledAttributes.getBoolean(5, false));
                mapViewOptions.logoPosition(obtainStyledAttributes.getInt(6, 8388691));
                // getString yields null for an absent attribute, and getMapStyleName later turns
                // that null back into the default style name.
                mapViewOptions.mapStyleName(obtainStyledAttributes.getString(7));
                mapViewOptions.rotateGesturesEnabled(obtainStyledAttributes.getBoolean(8, true));
                mapViewOptions.scaleControlsEnabled(obtainStyledAttributes.getBoolean(9, false));
                mapViewOptions.scrollGesturesEnabled(obtainStyledAttributes.getBoolean(10, true));
                mapViewOptions.tiltGesturesEnabled(obtainStyledAttributes.getBoolean(11, true));
                mapViewOptions.myLocationButtonEnabled(obtainStyledAttributes.getBoolean(12, true));
                mapViewOptions.zoomControlsEnabled(obtainStyledAttributes.getBoolean(13, true));
                mapViewOptions.zoomGesturesEnabled(obtainStyledAttributes.getBoolean(14, true));
            } finally {
                // Recycling in finally releases the TypedArray even when parsing or a setter
                // throws.
                obtainStyledAttributes.recycle();
            }
        }
        return mapViewOptions;
    }

    public int getRenderType() {
        return this.mRenderType;
    }

    public MapViewOptions renderType(int renderType) {
        this.mRenderType = renderType;
        return this;
    }

    public CameraPosition getCamera() {
        return this.cameraPosition;
    }

    public MapViewOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public boolean isCompassEnabled() {
        return this.compassEnabled;
    }

    public MapViewOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }
    public boolean isIndoorControlEnabled() {
        return this.indoorControlEnabled;
    }

    /**
     * Returns void unlike the other flag setters, so it cannot sit in a call chain, and no XML
     * attribute feeds it.
     */
    public void setIndoorControlEnabled(boolean indoorControlEnabled) {
        this.indoorControlEnabled = indoorControlEnabled;
    }

    public int getLogoPosition() {
        return this.logoPosition;
    }

    public MapViewOptions logoPosition(int position) {
        this.logoPosition = position;
        return this;
    }

    /**
     * Writes the default back into the field before returning, so a null from mapStyleName(null)
     * or a missing XML attribute never reaches callers.
     */
    public String getMapStyleName() {
        if (this.mapStyleName == null) {
            this.mapStyleName = MapImpl.c.b;
        }
        return this.mapStyleName;
    }

    public MapViewOptions mapStyleName(String styleName) {
        this.mapStyleName = styleName;
        return this;
    }

    public boolean isRotateGesturesEnabled() {
        return this.rotateGesturesEnabled;
    }

    public MapViewOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    public boolean isScaleControlsEnabled() {
        return this.scaleControlsEnabled;
    }

    public MapViewOptions scaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
        return this;
    }

    public boolean isScrollGesturesEnabled() {
        return this.scrollGesturesEnabled;
    }

    public MapViewOptions scrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
        return this;
    }

    public boolean isTiltGesturesEnabled() {
        return this.tiltGesturesEnabled;
    }

    public MapViewOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }

    public boolean isMyLocationButtonEnabled() {
        return this.myLocationButtonEnabled;
    }

    public MapViewOptions myLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
        return this;
    }

    public boolean isZoomControlsEnabled() {
        return this.zoomControlsEnabled;
    }

    public MapViewOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public boolean isZoomGesturesEnabled() {
        return this.zoomGesturesEnabled;
    }

    public MapViewOptions zoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        return this;
    }

    public String getPlatForm() {
        return this.platForm;
    }

    public MapViewOptions platForm(String platForm) {
        this.platForm = platForm;
        return this;
    }

    public Object getExtSurface() {
        return this.mExtSurface;
    }

    /**
     * Any other object, including null, is ignored and the earlier surface and size remain; width
     * and height are stored only together with an accepted surface.
     */
    public void setExtSurface(Object extSurface, int width, int height){
        if (PatchProxy.isSupport(new Object[]{extSurface, new Integer(width), new Integer(height)}, this, MapViewOptions.changeQuickRedirect, false, "6de5a07922e211226521f19b24f76b2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extSurface, new Integer(width), new Integer(height)}, this, MapViewOptions.changeQuickRedirect, false, "6de5a07922e211226521f19b24f76b2a");
            return;
        }
        // Only SurfaceTexture or Surface are accepted as external surfaces
        if (extSurface instanceof SurfaceTexture || extSurface instanceof Surface) {
            this.mExtSurface = extSurface;
            this.mSurfaceWidth = width;
            this.mSurfaceHeight = height;
        }
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

}
