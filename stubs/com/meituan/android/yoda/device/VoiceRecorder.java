/*
 * Stand-in for the microphone (a device, not rebuilt): it "records" silence, 16 kHz 16-bit mono
 * PCM, for as long as it ran between start and stop.
 */
package com.meituan.android.yoda.device;

import android.os.SystemClock;

public final class VoiceRecorder {
    public static final int SAMPLE_RATE = 16000;

    private long startedAt = -1;

    public void start() {
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isRecording() {
        return startedAt >= 0;
    }

    public byte[] stop() {
        long millis = startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
        startedAt = -1;
        return new byte[(int) (millis * SAMPLE_RATE / 1000) * 2];
    }
}
