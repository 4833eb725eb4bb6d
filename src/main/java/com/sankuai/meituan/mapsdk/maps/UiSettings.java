package com.sankuai.meituan.mapsdk.maps;

import android.view.View;

/**
 * The map's controls (zoom buttons, scale bar, my-location button) and which gestures move it.
 */
public class UiSettings {
    public View zoomControls;
    public View scaleControl;
    public boolean zoomControlsEnabled = true;
    public boolean scaleControlsEnabled;
    public boolean myLocationButtonEnabled;
    public boolean scrollGesturesEnabled = true;
    public boolean zoomGesturesEnabled = true;

    /** Takes the control views of the map's own layout and shows them as set. */
    public void attach(View zoomControls, View scaleControl) {
        this.zoomControls = zoomControls;
        this.scaleControl = scaleControl;
        setZoomControlsEnabled(zoomControlsEnabled);
        setScaleControlsEnabled(scaleControlsEnabled);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        if (zoomControls != null) {
            zoomControls.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        if (scaleControl != null) {
            scaleControl.setEnabled(enabled);
        }
    }

    /** The layout has no my-location button: the map has no location source. */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
