package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.sankuai.meituan.mapsdk.core.Transform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's touch state: its listeners, its gesture detectors and the state of a pinch.
 */
public class TransformGestureDetector {
    public final Transform transform;
    public boolean zoomFlingEnabled = true;
    public boolean scaleStarted;
    /** Zoom steps of the pinch's last moves, in zoom levels. */
    public final List<Double> scaleVelocities = new ArrayList<>();
    public PointF focalPoint;
    public final List<TransformListener> listeners = new CopyOnWriteArrayList<>();
    public final AndroidGesturesManager gesturesManager;

    public TransformGestureDetector(Context context, Transform transform) {
        this.transform = transform;
        listeners.add(transform);
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gesturesManager = new AndroidGesturesManager(Arrays.<BaseGesture>asList(
                new SingleTouchGesture(this, touchSlop), new ScaleGesture(this, touchSlop)));
    }
}
