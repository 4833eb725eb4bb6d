/*
 * Public way to wrap a bitmap as a marker icon, because BitmapDescriptor's constructor is
 * package-private.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
