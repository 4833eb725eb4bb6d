package com.sankuai.meituan.wmnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;
import com.sankuai.meituan.wmnetwork.response.ErrorResponse;
import com.sankuai.meituan.wmnetwork.response.ResponseCallback;
import com.sankuai.wme.common.WmeBundleFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class WMNetworkTest {

    interface Api {
        @GET("s/item")
        Observable<BaseResponse<String>> item();
    }

    /** Records what reached it and on which thread; onError keeps its default (the toast). */
    static class Recorder extends ResponseCallback<BaseResponse<String>> {
        BaseResponse<String> success;
        ErrorResponse<BaseResponse<String>> error;
        Thread thread;

        @Override
        public void onSuccess(BaseResponse<String> result) {
            success = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(ErrorResponse<BaseResponse<String>> error) {
            super.onError(error);
            this.error = error;
            thread = Thread.currentThread();
        }

        boolean done() {
            return success != null || error != null;
        }
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(WMNetwork.BASE_URL_PROPERTY, server.url("/").toString());
        WmeBundleFactory.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(WMNetwork.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private Recorder send() throws InterruptedException {
        Recorder recorder = new Recorder();
        WMNetwork.sendRequest(WMNetwork.getService(Api.class).item(), recorder, this);
        for (int i = 0; i < 500 && !recorder.done(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void successIsDeliveredOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":\"ok\"}"));

        Recorder recorder = send();

        assertEquals("ok", recorder.success.data);
        assertNull(recorder.error);
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertEquals("/s/item", server.takeRequest().getPath());
    }

    @Test
    public void serverCodeAndHttpFailureGoToOnErrorWhichToastsTheMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"busy\",\"data\":null}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        Recorder refused = send();
        assertNull(refused.success);
        assertEquals(3, refused.error.code);
        assertEquals(3, refused.error.response.code);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        assertSame(Looper.getMainLooper().getThread(), refused.thread);

        Recorder failed = send();
        assertNull(failed.success);
        assertEquals(500, failed.error.code);
    }
}
