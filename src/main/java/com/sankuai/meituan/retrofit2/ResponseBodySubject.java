/*
 * Wraps a ResponseBody, forwarding its content type and length unchanged, and wraps its stream in
 * an InputStreamSubject that is handed the current InputStreamObserver. The observer may be set
 * before or after source() is first called, and either order leaves the subject holding the latest
 * observer.
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.InputStream;

public class ResponseBodySubject extends ResponseBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("09dff17a7a475ddffbe1dc63f96b98a6");
    }

    public ResponseBody responseBody = null;
    public InputStreamSubject inputStreamSubject = null;
    public InputStreamObserver inputStreamObserver = null;

    public ResponseBodySubject(ResponseBody body) {
        responseBody = body;
    }

    @Override
    public String contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public InputStream source() {
        // The wrapper is built once and reused by later calls; if the wrapped body gives a null
        // stream, no subject is made, null is returned, and the next call tries again.
        if (inputStreamSubject == null) {
            InputStream inputStream = responseBody.source();
            if (inputStream != null) {
                inputStreamSubject = new InputStreamSubject(inputStream);
                // Passes whatever observer is set now, which may still be null.
                inputStreamSubject.setInputStreamObserver(inputStreamObserver);
            }
        }
        return inputStreamSubject;
    }

    public void setInputStreamObserver(InputStreamObserver inputStreamObserver) {
        this.inputStreamObserver = inputStreamObserver;
        // Only needed when source() has already built the subject; otherwise source() picks up the
        // field later.
        if (inputStreamSubject != null) {
            inputStreamSubject.setInputStreamObserver(this.inputStreamObserver);
        }
    }
}
