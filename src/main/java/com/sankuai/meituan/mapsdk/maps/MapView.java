/*
 * Hosts a map in a FrameLayout by building one inner map view through a NativeMapAdapter and
 * forwarding the host's lifecycle calls to it. The view is built lazily by the first lifecycle or
 * settings call. setMapType destroys and removes any previous inner view before building a new
 * one. The created flag lets a view built after onCreate be created at once.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.api.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapAdapter;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.sankuai.meituan.mapsdk.mtmapadapter.NativeMapAdapter;

/**
 * The map view to put in a layout. It holds the inner view of its map type's adapter (type 3, the
 * map's own engine, is the one this library has) and hands it the host's lifecycle: call
 * onCreate, then getMap.
 * <pre>{@code
 * <com.sankuai.meituan.mapsdk.maps.MapView
 *     app:mtmapsdk_location="39.9,116.4" app:mtmapsdk_zoom_level="14" ... />
 * }</pre>
 */
public class MapView extends FrameLayout {
    public static final int MAP_TYPE_MTMAP = 3;

    /**
     * Kept so that a rebuilt inner view gets the same layout attributes and default style as this
     * view.
     */
    private final AttributeSet attrs;
    private final int defStyleAttr;
    private com.sankuai.meituan.mapsdk.maps.model.MapViewOptions mapViewOptions;
    private int mapType = MAP_TYPE_MTMAP;
    private IMapAdapter mapAdapter;
    /**
     * True between onCreate and onDestroy; setMapType reads it to create a replacement inner view.
     */
    private boolean created;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
    }

    /** Read when the inner view is built, so set it before setMapType or onCreate. */
    public void setMapViewOptions(com.sankuai.meituan.mapsdk.maps.model.MapViewOptions options) {
        this.mapViewOptions = options;
    }

    /** Builds the inner view of that map type. */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        if (mapAdapter != null) {
            // The old view is destroyed and removed first, so the layout holds only the new view.
            mapAdapter.getMapView().onDestroy();
            removeAllViews();
        }
        mapAdapter = new NativeMapAdapter(MapViewOptions.MAP_RENDER_TYPE_GLSURFACEVIEW, null);
        mapAdapter.setMapViewOptions(mapViewOptions);
        View inner = attrs == null ? mapAdapter.getInnerMapView(getContext())
                : mapAdapter.getInnerMapView(getContext(), attrs, defStyleAttr);
        // Clears any id the shared attributes gave, so the inner view does not carry this view's
        // id.
        inner.setId(View.NO_ID);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mapViewOptions != null && mapViewOptions.getZoomMode() != null) {
            mapAdapter.getMapView().setZoomMode(mapViewOptions.getZoomMode());
        }
        // Replays onCreate with no saved state, because the host's onCreate has already run.
        if (created) {
            mapAdapter.getMapView().onCreate(null);
        }
    }

    public IMapAdapter getMapAdapter() {
        return mapAdapter;
    }

    public MTMap getMap() {
        // Null until something builds the adapter; onCreate builds it, so call onCreate before
        // this.
        return mapAdapter == null ? null : mapAdapter.getMap();
    }

    public UiSettings getUiSettings() {
        return innerView().getUiSettings();
    }

    public void setCustomMapStylePath(String path) {
        innerView().setCustomMapStylePath(path);
    }

    public void onCreate(Bundle savedInstanceState) {
        innerView().onCreate(savedInstanceState);
        created = true;
    }

    public void onStart() {
        innerView().onStart();
    }

    public void onResume() {
        innerView().onResume();
    }

    public void onPause() {
        innerView().onPause();
    }

    public void onStop() {
        innerView().onStop();
    }

    public void onDestroy() {
        innerView().onDestroy();
        created = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        innerView().onSaveInstanceState(outState);
    }

    /**
     * Builds the adapter on first use with the stored type, so lifecycle calls work without an
     * earlier setMapType.
     */
    private IMapView innerView() {
        if (mapAdapter == null) {
            setMapType(mapType);
        }
        return mapAdapter.getMapView();
    }
}
