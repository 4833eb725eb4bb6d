/*
 * Builds an inner map view and exposes its IMapView and map to MapView. MapView sets the options
 * first, then calls either the context-only form of getInnerMapView or the form with attributes
 * and style.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

/**
 * Builds one vendor's inner map view for MapView.
 */
public interface IMapAdapter {
    View getInnerMapView(Context context);

    View getInnerMapView(Context context, AttributeSet attributeSet);

    View getInnerMapView(Context context, AttributeSet attributeSet, int defStyleAttr);

    IMapView getMapView();

    AbsMTMap getMap();

    void setMapViewOptions(MapViewOptions mapViewOptions);

    int getMapType();
}
