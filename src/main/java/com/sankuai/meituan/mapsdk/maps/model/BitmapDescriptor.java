/*
 * Wraps the bitmap a marker draws; the package-private constructor limits creation to this
 * package.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

/**
 * A marker's image.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
