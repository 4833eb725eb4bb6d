/*
 * Describes a request body by its media type, its length and a way to write its bytes to a stream.
 * create() wraps a byte array: it reports the array's length and writes the whole array in one
 * call each time writeTo runs.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request.
 */
public abstract class RequestBody {

    /** The media type, or null when unknown. */
    public abstract String contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream out) throws IOException;

    public static RequestBody create(final String contentType, final byte[] content) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }
}
