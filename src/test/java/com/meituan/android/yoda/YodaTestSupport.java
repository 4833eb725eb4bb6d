/*
 * Runs a MockWebServer that answers each library call from its own first-in, first-out queue,
 * keyed by the last path segment, and points the library at it through system properties. Tests
 * fill those queues, then open starts the library's entry from a plain caller activity, builds the
 * page from the intent the entry recorded and waits for the step fragment. Recorded requests are
 * read back in arrival order, while the looper helpers advance the main looper's clock so posted
 * work and timers run. start must run before anything else, and stop shuts the server and clears
 * the properties again.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.retrofit.Error;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The verification server as MockWebServer on 127.0.0.1, answering each call ("page", "info",
 * "send", "verify") from its own queue; the entry and the page as the app starts them.
 */
class YodaTestSupport {
    /**
     * Counts helpers built in this JVM, so the codes run rc-1, rc-2 and so on.
     */
    private static int requests;
    /** A request code of its own for each test: the library keeps what it learnt of each code. */
    final String code = "rc-" + (++requests);

    final MockWebServer server = new MockWebServer();
    /**
     * Guarded by its own monitor, because the dispatcher runs on the server's threads while tests
     * add answers on the test thread.
     */
    private final Map<String, ArrayDeque<MockResponse>> answers = new HashMap<>();
    final Outcome outcome = new Outcome();
    Activity caller;
    ActivityController<YodaConfirmActivity> page;

    void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A call with no queue, or an empty one, gets 404 at once.
                synchronized (answers) {
                    ArrayDeque<MockResponse> queue = answers.get(name(request));
                    return queue == null || queue.isEmpty() ? new MockResponse().setResponseCode(404) : queue.poll();
                }
            }
        });
        // Port 0 lets the system choose a free port; the URLs below are read from the server after
        // it has started.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Set before any page opens, so the library's calls and icon loads reach this server.
        System.setProperty(PluginManager.BASE_URL_PROPERTY, server.url("/yoda/").toString());
        System.setProperty("yoda.resource.url", server.url("/icons/").toString());
        // A plain activity acts as the caller that the entry starts the page from.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void stop() throws Exception {
        server.shutdown();
        System.clearProperty(PluginManager.BASE_URL_PROPERTY);
        System.clearProperty("yoda.resource.url");
    }

    /**
     * For a path such as /yoda/verify the name is verify.
     */
    private static String name(RecordedRequest request) {
        String path = request.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    void answer(String call, String json) {
        synchronized (answers) {
            // Each queued response is served once, in order, to the next request of that call.
            answers.computeIfAbsent(call, k -> new ArrayDeque<>()).add(new MockResponse().setBody(json));
        }
    }

    /** The server fails this call (HTTP 500). */
    void failWith500(String call) {
        synchronized (answers) {
            answers.computeIfAbsent(call, k -> new ArrayDeque<>()).add(new MockResponse().setResponseCode(500));
        }
    }

    /** The server takes this call and never answers it. */
    void neverAnswer(String call) {
        synchronized (answers) {
            // NO_RESPONSE keeps the connection open without ever replying.
            answers.computeIfAbsent(call, k -> new ArrayDeque<>()).add(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        }
    }

    void answerData(String call, String dataJson) {
        // answerData("verify", "{}") serves {"status":1,"data":{}}.
        answer(call, "{\"status\":1,\"data\":" + dataJson + "}");
    }

    void answerError(String call, int code, String message, String requestCode) {
        // The message goes in without escaping, so it must hold no quotes; the requestCode field
        // is added only when one is given.
        answer(call, "{\"status\":0,\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\""
                + (requestCode == null ? "" : ",\"requestCode\":\"" + requestCode + "\"") + "}}");
    }

    /** Opens the verification through the library's entry, the server offering these types. */
    YodaConfirmActivity open(int... types) throws Exception {
        return open(null, types);
    }

    /** As open, for a request the server gives an action (the business scene, e.g. "login"). */
    YodaConfirmActivity open(String action, int... types) throws Exception {
        // open(89, 18) queues {"types":[89,18]}.
        StringBuilder list = new StringBuilder();
        for (int type : types) {
            list.append(list.length() == 0 ? "" : ",").append(type);
        }
        answerData("page", "{\"types\":[" + list + "]" + (action == null ? "" : ",\"action\":\"" + action + "\"") + "}");
        // Under Robolectric the entry's startActivity is only recorded, so the page is built from
        // that intent by hand.
        YodaConfirm.confirm(caller, code, outcome);
        page = Robolectric.buildActivity(YodaConfirmActivity.class, nextStarted(caller)).setup();
        // Waits for the page to ask for its types before waiting for the step.
        take("page");
        // The step is the fragment tagged yoda_step, ready once its view exists.
        idleUntil(() -> step() != null && step().getView() != null);
        return page.get();
    }

    static Intent nextStarted(Activity activity) {
        // The shadow removes the intent it returns, so each started intent can be read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no page started", intent);
        return intent;
    }

    Fragment step() {
        return page.get().getSupportFragmentManager().findFragmentByTag("yoda_step");
    }

    <T extends View> T view(int id) {
        View root = step().getView();
        T view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return view;
    }

    /** The form of the next request of this call; earlier requests of other calls are skipped. */
    Map<String, String> take(String call) throws Exception {
        while (true) {
            // Requests of other calls are read and dropped here, so a later take can no longer see
            // them.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            if (request == null) {
                fail("no " + call + " request");
            }
            if (name(request).equals(call)) {
                Map<String, String> form = new HashMap<>();
                // Splits the URL-encoded body into pairs; a key without '=' maps to an empty
                // string.
                for (String pair : request.getBody().readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                return form;
            }
        }
    }

    /** Runs the main looper, clock and all, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 5 seconds of wall time; each round moves the looper clock 50 ms and
        // sleeps 5 ms so server threads can deliver their responses.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What an input method commits into a custom input view. */
    static void type(View input, String text) {
        // The custom views take text only through their input connection, which is where an input
        // method would commit it.
        input.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time 0 and no meta state; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, System.currentTimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Reads back a payload the checks encrypt (XXTEA, key = request code). */
    static String decrypt(String base64, String key) {
        // Packs the bytes little-endian into 32-bit words: byte i goes to word i/4 at shift
        // 8*(i%4), so the bytes 01 02 03 04 make 0x04030201.
        byte[] data = Base64.getDecoder().decode(base64);
        int[] v = new int[data.length >>> 2];
        for (int i = 0; i < data.length; i++) {
            v[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        int[] k = new int[4];
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // Only the first 16 key bytes count; a code such as rc-1 fills just the first word and
        // leaves the other three at zero.
        for (int i = 0; i < Math.min(16, keyBytes.length); i++) {
            k[i >>> 2] |= (0xff & keyBytes[i]) << ((i & 3) << 3);
        }
        int n = v.length - 1;
        int delta = 0x9E3779B9;
        // The round count is 6 + 52/(n+1); for 8 words that is 6 + 6 = 12 rounds, and sum starts
        // at rounds times delta, so it reaches 0 after the last one.
        int sum = (6 + 52 / (n + 1)) * delta;
        int y = v[0];
        int z;
        while (sum != 0) {
            int e = sum >>> 2 & 3;
            int p;
            // Each round goes from the last word down to the first, mixing each word with its left
            // neighbour z and the just-updated right neighbour y.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            z = v[n];
            y = v[0] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z));
            sum -= delta;
        }
        // The last decrypted word is read as the plaintext's byte count, and the bytes are
        // unpacked little-endian as they were packed.
        byte[] plain = new byte[v[n]];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** How the verification ended, as its caller hears it. */
    static final class Outcome implements YodaResponseListener {
        /**
         * Keeps only the last callback; a later call overwrites event and requestCode, while
         * responseCode and error stay from earlier calls.
         */
        String event;
        String requestCode;
        String responseCode;
        Error error;

        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            event = "response";
            this.requestCode = requestCode;
            this.responseCode = responseCode;
        }

        @Override
        public void onCancel(String requestCode) {
            event = "cancel";
            this.requestCode = requestCode;
        }

        @Override
        public void onError(String requestCode, Error error) {
            event = "error";
            this.requestCode = requestCode;
            this.error = error;
        }
    }
}
