/*
 * Tests the Retrofit classes in two areas. The first is how the RxJava adapter handles non-2xx
 * answers, checked against MockWebServer. The second is gzip handling, checked through a
 * hand-built transport that records the request and returns fixed bytes marked GZIP. setUp builds
 * a fresh server and Gson-based service for every test. The gzip tests build their own Retrofit
 * with no converter, and the String body is still read out as text.
 */
package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.exception.HttpException;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rx.Observable;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/** Robolectric because RxJava's schedulers read the Android version when android-all is on the path. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {

    /**
     * Empty on purpose: the tests only check status codes and null bodies, never fields.
     */
    static class Item {
    }

    /**
     * Two methods share the path "items", one observing the body and one the whole Response.
     * "text" returns a plain Call.
     */
    interface Service {
        @GET("items")
        Observable<Item> get();

        @GET("items")
        Observable<Response<Item>> getResponse();

        @GET("text")
        Call<String> text();
    }

    private MockWebServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        service = new Retrofit.Builder()
                .baseUrl(server.url("/api/").toString())
                .callFactory(OkHttp3CallFactory.create(new OkHttpClient()))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Service.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void bodyObservableFailsWithHttpExceptionOnNon2xxWhileResponseObservableEmits() {
        // Responses are answered in order: the 500 goes to get() and the 404 to getResponse().
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"name\":\"x\"}"));
        server.enqueue(new MockResponse().setResponseCode(404));

        TestSubscriber<Item> bodies = new TestSubscriber<>();
        service.get().subscribe(bodies);
        bodies.awaitTerminalEvent();
        bodies.assertNoValues();
        bodies.assertError(HttpException.class);
        // The body of the 500 is not emitted, and the error carries the status code.
        assertEquals(500, ((HttpException) bodies.getOnErrorEvents().get(0)).code());

        // Wrapping in Response turns the 404 into an emitted value with a null body instead of an
        // error.
        Response<Item> response = service.getResponse().toBlocking().single();
        assertFalse(response.isSuccessful());
        assertEquals(404, response.code());
        assertNull(response.body());
    }

    /** A transport that answers with these bytes, marked as gzip. */
    private static RawCall.Factory gzipTransport(final byte[] bytes, final Request[] sent) {
        // Each request is stored in sent[0], a one-element array used as an out parameter, so the
        // test can read headers added before the transport.
        return new RawCall.Factory() {
            @Override
            public RawCall get(final Request request) {
                sent[0] = request;
                return new RawCall() {
                    @Override
                    public RawResponse execute() {
                        // The header value is upper-case GZIP, and Content-Length is the length of
                        // the encoded bytes.
                        final List<Header> headers = Arrays.asList(new Header("Content-Encoding", "GZIP"),
                                new Header("Content-Length", String.valueOf(bytes.length)));
                        return new RawResponse() {
                            public String url() { return request.url(); }
                            public int code() { return 200; }
                            public String reason() { return "OK"; }
                            public List<Header> headers() { return headers; }
                            public ResponseBody body() { return ResponseBody.create("text/plain", bytes); }
                        };
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        };
    }

    @Test
    public void aBodyMarkedGzipThatIsNotGzipFailsTheCall() throws Exception {
        // "plain text" is not in gzip format. An IOException therefore shows that the upper-case
        // GZIP value was still taken as gzip and unzipping was attempted.
        Service gzipService = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .callFactory(gzipTransport("plain text".getBytes("UTF-8"), new Request[1])).build()
                .create(Service.class);

        try {
            gzipService.text().execute();
            fail("a body that does not unzip read as a valid one");
        } catch (IOException expected) {
        }
    }

    /**
     * Through a transport that, unlike okhttp, leaves gzip alone: it records the request and
     * answers with a gzipped body.
     */
    @Test
    public void gzipBridgeAsksForGzipAndUnzipsTheAnswer() throws Exception {
        Buffer gzipped = new Buffer();
        // close() finishes the stream and writes the gzip trailer, which must happen before the
        // bytes are read.
        GZIPOutputStream out = new GZIPOutputStream(gzipped.outputStream());
        out.write("plain text".getBytes("UTF-8"));
        out.close();
        final byte[] bytes = gzipped.readByteArray();
        final Request[] sent = new Request[1];
        RawCall.Factory transport = gzipTransport(bytes, sent);
        Service gzipService = new Retrofit.Builder().baseUrl("http://127.0.0.1/").callFactory(transport).build()
                .create(Service.class);

        Response<String> response = gzipService.text().execute();

        // The outgoing request must carry Accept-Encoding gzip, which the transport never sets
        // itself.
        assertEquals("gzip", sent[0].header("Accept-Encoding"));
        assertEquals("plain text", response.body());
        // After unzipping, both headers are gone, because they described the encoded body and no
        // longer match the text.
        assertNull(HttpHeaders.getValueFromHeaders("Content-Encoding", response.headers()));
        assertNull(HttpHeaders.getValueFromHeaders("Content-Length", response.headers()));
    }
}
