/*
 * Stand-in for the front camera and the native face-detection SDK (devices, not rebuilt): once
 * started it hands over one frame in which "a face was found", a plain grey picture of the
 * requested size, on the main thread.
 */
package com.meituan.android.yoda.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public final class FaceCamera {
    /** How long the stand-in "looks" before it reports a face. */
    public static final long DETECT_MILLIS = 800;

    public interface Callback {
        void onFaceDetected(Bitmap frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int width;
    private final int height;

    public FaceCamera(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start(Callback callback) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            callback.onFaceDetected(frame);
        }, DETECT_MILLIS);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
