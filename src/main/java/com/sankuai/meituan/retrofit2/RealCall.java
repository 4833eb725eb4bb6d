/*
 * Runs one service request. execute() passes the request through each Retrofit interceptor in
 * order by way of nested RealChain objects; the last step opens a raw call from the call factory.
 * A 2xx response with a body is converted by the service method's converter; any other response
 * gives a null body. enqueue runs execute() on a shared daemon pool and calls back on that thread.
 * cancel() is checked at each chain step and passed on to the raw call once one exists.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A call of a service method: the request goes through the interceptors to the call factory's
 * transport; a 2xx body, wrapped in a ResponseBodySubject, is converted to T.
 */
final class RealCall<T> implements Call<T> {
    /**
     * Daemon threads do not keep the process alive; the cached pool grows as needed and reuses
     * idle threads.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "retrofit-call");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Retrofit retrofit;
    private final ServiceMethod serviceMethod;
    private final Request request;
    private boolean executed;
    private volatile boolean canceled;
    private volatile RawCall rawCall;

    RealCall(Retrofit retrofit, ServiceMethod serviceMethod, Request request) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        // The guarded flag makes a second execute, including one through enqueue, fail instead of
        // sending the request twice; clone() gives a fresh call.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        RawResponse rawResponse = new RealChain(0, request).proceed(request);
        ResponseBody body = rawResponse.body() != null ? new ResponseBodySubject(rawResponse.body()) : null;
        // A non-2xx or bodiless response skips conversion and closes any body, so a 404 returns a
        // Response with a null body instead of throwing.
        if (rawResponse.code() < 200 || rawResponse.code() >= 300 || body == null) {
            if (body != null) {
                body.close();
            }
            return new Response<>(rawResponse, null);
        }
        return new Response<>(rawResponse, (T) serviceMethod.responseConverter.convert(body));
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(RealCall.this, t);
                    return;
                }
                callback.onResponse(RealCall.this, response);
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Call<T> clone() {
        return new RealCall<>(retrofit, serviceMethod, request);
    }

    /** Runs the interceptor at index; past the last one, the transport. */
    private final class RealChain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        RealChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            List<Interceptor> interceptors = retrofit.interceptors;
            if (index < interceptors.size()) {
                // Each step gets a chain one index further on, so an interceptor's proceed runs
                // the next step with whatever request it passes.
                return interceptors.get(index).intercept(new RealChain(index + 1, request));
            }
            RawCall call = retrofit.callFactory.get(request);
            rawCall = call;
            // A cancel() that ran between the first check and the assignment found no raw call, so
            // the cancel is passed on here.
            if (canceled) {
                call.cancel();
            }
            return call.execute();
        }
    }
}
