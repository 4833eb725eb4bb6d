/*
 * Holds an immutable camera state that Android can pass between components as a Parcelable. Its
 * Builder starts from defaults or from an existing position and changes single fields. Writing and
 * reading the parcel must use the same order: latitude, longitude, zoom, tilt, bearing.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the camera looks: target, zoom level, tilt and bearing in degrees.
 */
public class CameraPosition implements Parcelable {
    /**
     * Must be non-null before writeToParcel, which reads its coordinates.
     */
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel reads these back in this exact sequence, so reordering either side
        // garbles the position.
        out.writeDouble(target.latitude);
        out.writeDouble(target.longitude);
        out.writeFloat(zoom);
        out.writeFloat(tilt);
        out.writeFloat(bearing);
    }

    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first double is latitude and the
            // second is longitude; the floats come back as zoom, tilt and bearing.
            LatLng target = new LatLng(in.readDouble(), in.readDouble());
            return new CameraPosition(target, in.readFloat(), in.readFloat(), in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        /**
         * Starts with a null target and zero zoom, tilt and bearing.
         */
        public Builder() {
        }

        /**
         * new Builder(p).zoom(15).build() keeps p's target, tilt and bearing and changes only the
         * zoom.
         */
        public Builder(CameraPosition position) {
            target = position.target;
            zoom = position.zoom;
            tilt = position.tilt;
            bearing = position.bearing;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
