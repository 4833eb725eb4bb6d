/* Stand-in for the map engine's observer interface (com.meituan.mtmap.rendersdk). */
package com.meituan.mtmap.rendersdk;

public interface MapObserver {
    /** The engine wants a new frame. */
    void onUpdate();

    /** Something changed; the status codes are NativeMap's. */
    void onMapChange(int status);
}
