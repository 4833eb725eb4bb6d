package com.meituan.android.yoda.interfaces;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Lets go of a drawable a page no longer shows: stops its animation and detaches it from its view. */
public enum ResourceRecycler {
    INSTANCE;

    public void recycle(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        drawable.setCallback(null);
    }
}
