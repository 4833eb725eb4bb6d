/*
 * Moves a MapImpl's render-engine camera, either by jumping to a zoom-clamped position or by a
 * ValueAnimator that calls engine.jumpTo with an interpolated position on each frame. Each jump or
 * new animation first calls stop, which clears the animator field before cancelling. A cancelled
 * animation's end listener therefore finds that it is no longer current and skips cameraEnd and
 * onFinish, reporting only onCancel.
 */
package com.sankuai.meituan.mapsdk.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Puts the engine's camera where an update or position says, at once or animated. A jump ends with
 * a camera-end event; an animation ends with one when it runs to its end.
 */
public class CameraController {
    public final MapImpl map;
    /** The start camera, applied once the view has a size. */
    public CameraUpdate pendingCameraUpdate;
    public ValueAnimator animator;

    public CameraController(MapImpl map) {
        this.map = map;
    }

    public void applyCameraUpdate(CameraUpdate update, boolean finish) {
        // The pending start camera is cleared when it is the update being applied, so it runs only
        // once; any other update leaves it waiting.
        if (update == pendingCameraUpdate) {
            pendingCameraUpdate = null;
        }
        jumpTo(map.transform.computeCameraPosition(update), finish);
    }

    public void moveToPosition(CameraPosition position, long duration) {
        // A duration of zero or less jumps and always sends camera-end; animations started here
        // have no callback.
        if (duration > 0) {
            animateTo(position, duration, null);
        } else {
            jumpTo(position, true);
        }
    }

    public void jumpTo(CameraPosition position, boolean finish) {
        // Stopping first keeps a running animation's next frame from overwriting this jump.
        stop();
        RenderEngine engine = map.mapView.getRenderEngine();
        engine.jumpTo(clamp(position));
        if (finish) {
            engine.nativeRenderer.cameraEnd();
        }
    }

    public void animateTo(CameraPosition position, long duration, final MTMap.CancelableCallback callback) {
        stop();
        final RenderEngine engine = map.mapView.getRenderEngine();
        final CameraPosition from = map.getCameraPosition();
        final CameraPosition to = clamp(position);
        final ValueAnimator animation = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animation.addUpdateListener(a -> engine.jumpTo(between(from, to, a.getAnimatedFraction())));
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator a) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // cancel() also ends the animator, and by then stop() has set the field to null
                // (or a newer animation has replaced it), so this stale end must not send
                // camera-end.
                if (animator != animation) {
                    return;
                }
                animator = null;
                engine.nativeRenderer.cameraEnd();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        // Set before start so the end listener's check matches this animation.
        animator = animation;
        animation.start();
    }

    /** Stops a running animation where it is. */
    public void stop() {
        // The field is cleared before cancel because cancel runs the listeners at once, and
        // onAnimationEnd must already see that it is stale.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private CameraPosition clamp(CameraPosition position) {
        // Only zoom changes, to MapImpl.clampZoom's range; target, tilt and bearing are kept.
        return new CameraPosition.Builder(position).zoom(map.clampZoom(position.zoom)).build();
    }

    private static CameraPosition between(CameraPosition from, CameraPosition to, float f) {
        LatLng target = new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                from.target.longitude + (to.target.longitude - from.target.longitude) * f);
        // Signed shortest turn in [-180, 180): from 350 to 10, (10-350)%360 = -340, +540 = 200,
        // %360 = 200, -180 = 20, so the camera turns +20 rather than -340.
        float turn = ((to.bearing - from.bearing) % 360 + 540) % 360 - 180;
        // The bearing is brought back into [0, 360): at f=1, 350+20 = 370 becomes 10. Zoom and
        // tilt are interpolated linearly.
        return new CameraPosition(target, from.zoom + (to.zoom - from.zoom) * f,
                from.tilt + (to.tilt - from.tilt) * f, ((from.bearing + turn * f) % 360 + 360) % 360);
    }
}
