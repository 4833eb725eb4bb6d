/*
 * Holds a sampled point with x and y plus three extra float slots, which the two constructors fill
 * differently and toArray exports as a flat array.
 */
package com.meituan.android.yoda.widget.tool;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class Point {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float x, y;
    /**
     * Meaning depends on the constructor: with four arguments t is time, p is mouseAngle and t2
     * stays 0; with five, p is pressure, t is time and t2 is tilt.
     */
    public float t, p, t2;

    static {
        com.meituan.android.paladin.Paladin.register("6925ccb165a96064e57f792ba23e91cb");
    }

    public Point(float x, float y, float time, float mouseAngle) {
        Object[] objArr = new Object[]{new Float(x), new Float(y), new Float(time), new Float(mouseAngle)};
        ChangeQuickRedirect changeQuickRedirect = Point.changeQuickRedirect;
        // If PatchProxy reports a patch, the patched constructor runs instead and no field is set
        // here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cc6eae857724469798ecdfb291149db", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cc6eae857724469798ecdfb291149db");
            return;
        }
        this.x = x;
        this.y = y;
        this.t = time;
        this.p = mouseAngle;
    }

    public Point(float x, float y, float pressure, float time, float tilt) {
        Object[] objArr = new Object[]{new Float(x), new Float(y), new Float(pressure), new Float(time), new Float(tilt)};
        ChangeQuickRedirect changeQuickRedirect = Point.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "08fd33d77f8c14119bbd45b997da152a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "08fd33d77f8c14119bbd45b997da152a");
            return;
        }
        this.x = x;
        this.y = y;
        this.p = pressure;
        this.t = time;
        this.t2 = tilt;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getT() {
        return t;
    }

    public float getT2() {
        return t2;
    }

    public float getP() {
        return p;
    }

    public float[] toArray() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Point.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9566394ace81f6460c7648ce8a86799", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9566394ace81f6460c7648ce8a86799");
        }
        // Order is x, y, t, t2, p, which differs from the constructor and toString orders; for new
        // Point(1, 2, 0.5f, 100, 3) this gives {1, 2, 100, 3, 0.5}.
        return new float[]{this.x, this.y, this.t, this.t2, this.p};
    }

    @Override
    public String toString() {
        return "Point{x=" + this.x + ", y=" + this.y + ", p=" + this.p + ", t=" + this.t + ", t2=" + this.t2 + '}';
    }
}
