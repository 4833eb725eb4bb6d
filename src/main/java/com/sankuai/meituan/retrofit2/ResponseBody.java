package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response, read from source(). Closing it closes its stream.
 */
public abstract class ResponseBody {

    /** The media type, or null when unknown. */
    public abstract String contentType();

    /** The length in bytes, or -1 when unknown. */
    public abstract long contentLength();

    public abstract InputStream source();

    public void close() {
        InputStream source = source();
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A body held in memory: each source() reads it from the start. */
    public static ResponseBody create(final String contentType, final byte[] content) {
        return new ResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public InputStream source() {
                return new ByteArrayInputStream(content);
            }
        };
    }
}
