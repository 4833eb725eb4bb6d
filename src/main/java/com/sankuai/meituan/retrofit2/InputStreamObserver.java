package com.sankuai.meituan.retrofit2;

/**
 * Told of each read from an observed stream.
 */
public interface InputStreamObserver {

    /** byteCount bytes were just read; -1 when the stream has ended. */
    void onRead(int byteCount);
}
