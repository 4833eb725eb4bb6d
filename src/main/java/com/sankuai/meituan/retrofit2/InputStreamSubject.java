/*
 * Forwards reads to a wrapped stream and tells an optional observer how many bytes each read
 * returned, or -1 at the end of the stream.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that reports each read of the stream it wraps to its observer.
 */
public class InputStreamSubject extends InputStream {
    private final InputStream source;
    /**
     * Volatile so that an observer set on one thread is seen by the thread that reads.
     */
    private volatile InputStreamObserver observer;

    public InputStreamSubject(InputStream source) {
        this.source = source;
    }

    public void setInputStreamObserver(InputStreamObserver observer) {
        this.observer = observer;
    }

    @Override
    public int read() throws IOException {
        int b = source.read();
        // A single-byte read reports a count of 1, not the byte's value.
        notifyRead(b == -1 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = source.read(buffer, offset, length);
        notifyRead(count);
        return count;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    private void notifyRead(int count) {
        InputStreamObserver current = observer;
        // The field is copied once, so a concurrent change to null cannot fall between the check
        // and the call; zero-byte reads are not reported.
        if (current != null && count != 0) {
            current.onRead(count);
        }
    }
}
