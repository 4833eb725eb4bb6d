/*
 * Holds a snapshot of the map's UI widget settings and camera position so they can be written to
 * and restored from a Parcel. The zoom, indoor control, scale, compass and logo widgets each keep
 * an enabled flag, a margins array and a gravity. The location widget keeps only a flag, and the
 * scale widget adds scaleByMapCenter. Setters overwrite one widget's fields at a time,
 * writeToParcel emits them in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which must read that same order.
 */
package com.sankuai.meituan.mapsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public final class MapMemo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("51a30d97e8d5161cb6ca8e0d99be6592");
    }

    /**
     * Parcel uses this creator when it unparcels a MapMemo, for example through readParcelable;
     * both overridden methods just forward to the private helpers.
     */
    public static final Parcelable.Creator<MapMemo> CREATOR = new Parcelable.Creator<MapMemo>() {
        private MapMemo fromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "c3fa4a1f23cdaa073744bb1b829d5944", 4611686018427387904L)) {
                return (MapMemo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "c3fa4a1f23cdaa073744bb1b829d5944");
            }
            return new MapMemo(in);
        }

        // Returns an array of size null slots; a negative size throws NegativeArraySizeException.
        private MapMemo[] newMapMemoArray(int size) {
            return new MapMemo[size];
        }

        @Override
        public MapMemo createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public MapMemo[] newArray(int size) {
            return newMapMemoArray(size);
        }
    };

    /**
     * In the no-arg constructor the booleans start false, the ints 0, and the arrays and camera
     * null; scaleByMapCenter is the only one set explicitly, to the same false.
     */
    public boolean zoomWidgetEnabled;
    public boolean locationWidgetEnabled;
    public boolean compassEnabled;
    public boolean indoorControlWidgetEnabled;
    public boolean scaleWidgetEnabled;
    public boolean scaleByMapCenter = false;
    public boolean logoWidgetEnabled;

    /**
     * Margin arrays are stored by reference with no length check. Parcel writes a null array as
     * length -1 and reads it back as null, so null survives a round trip.
     */
    public int[] zoomWidgetMargins;
    public int[] indoorControlWidgetMargins;
    public int[] logoWidgetMargins;
    public int[] compassWidgetMargins;
    public int[] scaleWidgetMargins;

    /**
     * Gravity values are stored and parceled unchanged; nothing here validates them.
     */
    public int compassWidgetGravity;
    public int indoorControlWidgetGravity;
    public int zoomWidgetGravity;
    public int scaleWidgetGravity;
    public int logoWidgetGravity;

    /**
     * Leaves every field at its default until setters run.
     */
    public MapMemo() {
    }

    /**
     * Reads must match writeToParcel field for field: for each widget the enabled byte, margins,
     * then gravity; scale adds scaleByMapCenter; the location widget's enabled byte and the camera
     * come last. Changing one side without the other shifts every later value.
     */
    public MapMemo(Parcel in) {
        this.zoomWidgetEnabled = in.readByte() != 0;
        this.zoomWidgetMargins = in.createIntArray();
        this.zoomWidgetGravity = in.readInt();

        this.indoorControlWidgetEnabled = in.readByte() != 0;
        this.indoorControlWidgetMargins = in.createIntArray();
        this.indoorControlWidgetGravity = in.readInt();

        this.scaleWidgetEnabled = in.readByte() != 0;
        this.scaleWidgetMargins = in.createIntArray();
        this.scaleWidgetGravity = in.readInt();
        this.scaleByMapCenter = in.readByte() != 0;

        this.compassEnabled = in.readByte() != 0;
        this.compassWidgetMargins = in.createIntArray();
        this.compassWidgetGravity = in.readInt();

        this.logoWidgetEnabled = in.readByte() != 0;
        this.logoWidgetMargins = in.createIntArray();
        this.logoWidgetGravity = in.readInt();
        this.locationWidgetEnabled = in.readByte() != 0;
        // Passing CameraPosition's class loader lets Parcel find that class when unparceling; a
        // null camera written by writeParcelable reads back as null.
        this.cameraPosition = (CameraPosition) in.readParcelable(CameraPosition.class.getClassLoader());
    }

    public static final String STATE_MAP_MEMO = "mtmapsdk_map_memo";
    public CameraPosition cameraPosition;

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * Keeps the caller's margins array itself, so later changes to that array also change what
     * gets parceled.
     */
    public final void setZoomWidget(boolean isEnabled, int[] margins, int gravity) {
        this.zoomWidgetEnabled = isEnabled;
        this.zoomWidgetMargins = margins;
        this.zoomWidgetGravity = gravity;
    }

    public final void setIndoorControlWidget(boolean isEnabled, int[] margins, int gravity) {
        this.indoorControlWidgetEnabled = isEnabled;
        this.indoorControlWidgetMargins = margins;
        this.indoorControlWidgetGravity = gravity;
    }

    /**
     * This widget has only a flag, which matches the single byte written for it.
     */
    public final void setLocationWidget(boolean isEnabled) {
        this.locationWidgetEnabled = isEnabled;
    }

    /**
     * When PatchProxy.isSupport returns true the call is dispatched and returns early, leaving all
     * four scale fields unchanged.
     */
    public final void setScaleWidget(boolean isEnabled, int[] margins, int gravity, boolean isScaleByMapCenter) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0), margins, new Integer(gravity), new Byte(isScaleByMapCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "15e297692c0d34054a49e1403fc828cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0), margins, new Integer(gravity), new Byte(isScaleByMapCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "15e297692c0d34054a49e1403fc828cf");
            return;
        }
        this.scaleWidgetEnabled = isEnabled;
        this.scaleWidgetMargins = margins;
        this.scaleWidgetGravity = gravity;
        this.scaleByMapCenter = isScaleByMapCenter;
    }

    public final void setLogoWidget(boolean isEnabled, int[] margins, int gravity) {
        this.logoWidgetEnabled = isEnabled;
        this.logoWidgetMargins = margins;
        this.logoWidgetGravity = gravity;
    }

    public final void setCompassWidget(boolean isEnabled, int[] margins, int gravity) {
        this.compassEnabled = isEnabled;
        this.compassWidgetMargins = margins;
        this.compassWidgetGravity = gravity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Each boolean goes out as a single byte, 1 or 0, and reads back as true for any nonzero
        // byte. For example, an enabled zoom widget with margins {10, 20} and gravity 5 writes
        // byte 1, then the ints 2, 10, 20 (length, then elements), then 5.
        out.writeByte((byte) (this.zoomWidgetEnabled ? 1 : 0));
        out.writeIntArray(this.zoomWidgetMargins);
        out.writeInt(zoomWidgetGravity);

        out.writeByte((byte) (this.indoorControlWidgetEnabled ? 1 : 0));
        out.writeIntArray(this.indoorControlWidgetMargins);
        out.writeInt(indoorControlWidgetGravity);

        out.writeByte((byte) (this.scaleWidgetEnabled ? 1 : 0));
        out.writeIntArray(this.scaleWidgetMargins);
        out.writeInt(this.scaleWidgetGravity);
        out.writeByte((byte) (scaleByMapCenter ? 1 : 0));

        out.writeByte((byte) (this.compassEnabled ? 1 : 0));
        out.writeIntArray(this.compassWidgetMargins);
        out.writeInt(compassWidgetGravity);

        out.writeByte((byte) (this.logoWidgetEnabled ? 1 : 0));
        out.writeIntArray(this.logoWidgetMargins);
        out.writeInt(logoWidgetGravity);
        out.writeByte((byte) (this.locationWidgetEnabled ? 1 : 0));

        // The flags argument i is passed through to the camera's own writeToParcel.
        out.writeParcelable(this.cameraPosition, i);
    }
}
