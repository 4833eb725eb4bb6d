package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;

import com.sankuai.meituan.mapsdk.maps.UiSettings;

/**
 * The inner map view of one vendor, driven by MapView: the host's lifecycle, styles and settings.
 */
public interface IMapView {
    void setCustomMapStylePath(String path);

    void setMapCustomEnable(boolean enable);

    void setZoomMode(ZoomMode mode);

    UiSettings getUiSettings();

    void onCreate(Bundle savedInstanceState);

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSurfaceChanged(Object surface, int width, int height);

    void setOnDrawFrameCostListener(OnDrawFrameCostListener listener);
}
