/*
 * Holds the helpers the bridge tests share and checks the bridge's own rules for trust, routing
 * and malformed input. A test opens the web view activity with a URL, sends a message through the
 * JavaScript interface registered on its web view, and idles the main looper. It then reads the
 * last script the bridge evaluated and strips the callback wrapper to get the reply JSON. Pages on
 * the app's own domain are trusted by the init command at once; pages on other domains post their
 * signed fields to a check URL, here a mock server set through a system property, and stay closed
 * until the server allows them.
 */
package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity;
import com.sankuai.meituan.enterprise.network.EnterpriseUrls;

import com.meituan.android.mtnb.basicBusiness.core.service.CheckAuthorityAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /** The app's own register page: its domain is trusted. */
    static final String TRUSTED_PAGE = EnterpriseUrls.freeRegisterUrl();
    /**
     * Started only by tests that use a remote check; tearDown clears its property and stops it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each reply script has the form "<callback> && <callback>(json)", so lastReply drops this
     * prefix and the final closing parenthesis.
     */
    private static final String CALLBACK_PREFIX = JsBridge.JS_CALLBACK + " && " + JsBridge.JS_CALLBACK + "(";

    static SqtKNBWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SqtKNBWebViewActivity.class)
                .putExtra("url", url);
        // setup drives the activity through create, start and resume, so its web view and bridge
        // exist before a message is sent.
        return Robolectric.buildActivity(SqtKNBWebViewActivity.class, intent).setup().get();
    }

    /** Sends one message as the page does and returns the reply it got, or "" for none. */
    static String send(SqtKNBWebViewActivity page, String message) {
        WebView webView = page.findViewById(R.id.mtnb_webview);
        // Resets the last evaluated script to empty, so an empty lastReply afterwards means this
        // message has had no reply yet.
        webView.evaluateJavascript("", null);
        // Takes the bridge object the activity registered on the web view, the same one page
        // scripts call.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.JS_INTERFACE_NAME);
        bridge.sendMessage(message);
        // Runs the work the bridge posted to the main thread, so replies produced there are in
        // place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return lastReply(page);
    }

    static String lastReply(SqtKNBWebViewActivity page) {
        String script = shadowOf((WebView) page.findViewById(R.id.mtnb_webview)).getLastEvaluatedJavascript();
        // Empty means nothing was evaluated since the last reset.
        if (script.isEmpty()) {
            return "";
        }
        // A script that does not start with the callback wrapper fails the test instead of being
        // parsed.
        assertEquals(CALLBACK_PREFIX, script.substring(0, CALLBACK_PREFIX.length()));
        return script.substring(CALLBACK_PREFIX.length(), script.length() - 1);
    }

    /** Waits on the main looper for the page's next reply (one that comes from another thread). */
    static String awaitReply(SqtKNBWebViewActivity page) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds in all, idling the main
        // looper each time so replies posted from worker threads are delivered.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String reply = lastReply(page);
            if (!reply.isEmpty()) {
                return reply;
            }
            Thread.sleep(10);
        }
        // fail throws, so the null return only satisfies the compiler.
        fail("no reply");
        return null;
    }

    /**
     * Builds a message by concatenation and inserts data raw, so callers pass JSON text; a quoted
     * string gives deliberately unreadable arguments.
     */
    static String message(String business, String module, String method, String data, String callbackId) {
        return "{\"business\":\"" + business + "\",\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"data\":" + data + ",\"callbackId\":\"" + callbackId + "\"}";
    }

    /**
     * Compares parsed trees, so key order and spacing do not matter.
     */
    static void assertJson(String expected, String actual) {
        JsonElement expectedJson = new JsonParser().parse(expected);
        assertEquals(expectedJson, new JsonParser().parse(actual));
    }

    /** Passes the trust check as the app's own page does: at once, without the server. */
    static SqtKNBWebViewActivity openTrusted() {
        // The trusted page's init answers synchronously with result true, and no server is
        // involved.
        SqtKNBWebViewActivity page = open(TRUSTED_PAGE);
        assertJson("{\"callbackId\":\"cb0\",\"data\":{\"status\":0,\"message\":\"OK\",\"data\":{\"result\":true}}}",
                send(page, message("basic", "core", "init", "{}", "cb0")));
        return page;
    }

    /** LTE as a device reports it: the type named, the phone state closed to an app that never asked. */
    private static void onMobileData(SqtKNBWebViewActivity page, int subtype) {
        // Builds an active mobile network with the given subtype.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                subtype, true, NetworkInfo.State.CONNECTED);
        // Sets the type name that the shadow leaves unset, as a device reports it.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // With phone state denied, the network type has to come from the network info subtype
        // rather than from the telephony service.
        shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(CheckAuthorityAdapter.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** A page of another domain: the trust check asks the server, with what the page signed. */
    private SqtKNBWebViewActivity checkOnServer(boolean verdict) throws Exception {
        // Starting the server, setting the check URL and queuing the verdict must all happen
        // before init, which posts to the server at once.
        server.start();
        System.setProperty(CheckAuthorityAdapter.BASE_URL_PROPERTY, server.url("/check").toString());
        server.enqueue(new MockResponse().setBody("{\"data\":{\"result\":" + verdict + "}}"));
        String url = server.url("/page.html").toString();
        SqtKNBWebViewActivity page = open(url);

        // A remote check answers nothing synchronously; the reply comes once the server has
        // answered.
        assertEquals("", send(page, message("basic", "core", "init",
                "{\"nonceStr\":\"n1\",\"ts\":1500000000,\"url\":\"" + url + "\",\"sign\":\"s1\"}", "cb0")));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /check", request.getMethod() + " " + request.getPath());
        // The form field names are lower-cased (nonceStr becomes noncestr) and their order is not
        // fixed, so the body is reordered before the comparison; the URL is form-encoded.
        assertEquals("noncestr=n1&ts=1500000000&url=" + java.net.URLEncoder.encode(url, "UTF-8") + "&sign=s1",
                sortedForm(request.getBody().readUtf8()));
        // The server's verdict is passed back to the page unchanged as result.
        assertJson("{\"callbackId\":\"cb0\",\"data\":{\"status\":0,\"message\":\"OK\",\"data\":{\"result\":" + verdict + "}}}",
                awaitReply(page));
        return page;
    }

    /**
     * Rebuilds a form body in the fixed order noncestr, ts, url, sign, keeping fields that match
     * those keys and dropping the rest; for example "sign=s1&ts=1" becomes "ts=1&sign=s1".
     */
    private static String sortedForm(String form) {
        StringBuilder sorted = new StringBuilder();
        for (String key : new String[]{"noncestr", "ts", "url", "sign"}) {
            for (String field : form.split("&")) {
                if (field.startsWith(key + "=")) {
                    sorted.append(sorted.length() > 0 ? "&" : "").append(field);
                }
            }
        }
        return sorted.toString();
    }

    @Test
    public void serverAllowingThePageOpensTheCommands() throws Exception {
        SqtKNBWebViewActivity page = checkOnServer(true);
        // LTE is reported as "4g".
        onMobileData(page, TelephonyManager.NETWORK_TYPE_LTE);
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"networkType\":\"4g\"}}}",
                send(page, message("basic", "network", "getNetworkType", "{}", "cb1")));
    }

    @Test
    public void serverRefusingThePageKeepsTheCommandsClosed() throws Exception {
        SqtKNBWebViewActivity page = checkOnServer(false);
        // A refused page gets the same "no such command" answer as an unknown command.
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":1,\"message\":\"no such command: basic.network.getNetworkType\"}}",
                send(page, message("basic", "network", "getNetworkType", "{}", "cb1")));
    }

    @Test
    public void aCheckWithoutAVerdictIsAnsweredAsAFailure() throws Exception {
        server.start();
        System.setProperty(CheckAuthorityAdapter.BASE_URL_PROPERTY, server.url("/check").toString());
        // A body without data makes the check fail with status 1.
        server.enqueue(new MockResponse().setBody("{}"));
        SqtKNBWebViewActivity page = open(server.url("/page.html").toString());
        // The server replies without a verdict.
        send(page, message("basic", "core", "init", "{\"nonceStr\":\"n1\",\"ts\":1,\"url\":\"u\",\"sign\":\"s1\"}", "cb0"));
        assertJson("{\"callbackId\":\"cb0\",\"data\":{\"status\":1,\"message\":\"http execute error: data null\"}}",
                awaitReply(page));
        // Arguments the check cannot read.
        JsonObject reply = new JsonParser().parse(send(page, message("basic", "core", "init", "\"{nonce\"", "cb1"))).getAsJsonObject();
        // Even init arguments that cannot be parsed are answered under the caller's callback id,
        // with status 1.
        assertEquals("cb1", reply.get("callbackId").getAsString());
        assertEquals(1, reply.getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void aNewPageIsUntrustedUntilItsOwnCheck() {
        SqtKNBWebViewActivity page = openTrusted();
        WebView webView = page.findViewById(R.id.mtnb_webview);
        // Completes the first load, so the next loadUrl counts as navigation to a new page.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // Navigating to another domain drops the trust won on the first page, so storage is closed
        // again.
        webView.loadUrl("https://elsewhere.test/");
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":1,\"message\":\"no such command: basic.storage.retrieve\"}}",
                send(page, message("basic", "storage", "retrieve", "{\"key\":\"k\"}", "cb1")));
    }

    @Test
    public void setTitleChangesThePageTitle() {
        SqtKNBWebViewActivity page = openTrusted();
        // setTitle answers under the handlerId rather than the callbackId and updates the title
        // view.
        String reply = send(page, message("basic", "webview", "setTitle", "{\"title\":\"订单\",\"handlerId\":\"title\"}", "cb1"));

        assertEquals("订单", ((android.widget.TextView) page.findViewById(R.id.mtnb_title)).getText().toString());
        assertJson("{\"handlerId\":\"title\",\"data\":{\"status\":0,\"data\":\"setTitle ok isHtmlText false\"}}", reply);
    }

    @Test
    public void webviewInitIsFoundBeforeTheTrustCheck() {
        // Opens without init: webviewInit is answered before any trust check, with a reply that
        // has no status, only network.
        SqtKNBWebViewActivity page = open(TRUSTED_PAGE);
        onMobileData(page, TelephonyManager.NETWORK_TYPE_LTE);
        assertJson("{\"callbackId\":\"cb2\",\"data\":{\"network\":\"4g\"}}",
                send(page, message("basic", "core", "webviewInit", "{}", "cb2")));
        // Changing the subtype changes the answer, so the value is read on each call.
        onMobileData(page, TelephonyManager.NETWORK_TYPE_UMTS);
        assertJson("{\"callbackId\":\"cb3\",\"data\":{\"network\":\"3g\"}}",
                send(page, message("basic", "core", "webviewInit", "{}", "cb3")));
    }

    @Test
    public void unknownCommandIsAnsweredWithAnError() {
        SqtKNBWebViewActivity page = openTrusted();
        // An unknown method gets status 1 and a message with the full business.module.method name.
        assertJson("{\"callbackId\":\"cb2\",\"data\":{\"status\":1,\"message\":\"no such command: basic.webview.fly\"}}",
                send(page, message("basic", "webview", "fly", "{}", "cb2")));
    }

    @Test
    public void malformedMessagesAreAnsweredAsTheCodeDecides() {
        SqtKNBWebViewActivity page = openTrusted();
        // Not a message: nothing to answer.
        assertEquals("", send(page, "setTitle(oops"));
        // A message without a module name reaches the command by its method name.
        assertJson("{\"callbackId\":\"cb3\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"value\":\"\"}}}",
                send(page, "{\"business\":\"basic\",\"method\":\"retrieve\",\"data\":{\"key\":\"k\"},\"callbackId\":\"cb3\"}"));
        // Data the command cannot read: the command fails and the page hears why.
        String reply = send(page, message("basic", "webview", "setBackgroundColor", "\"{color\"", "cb4"));
        // Only the status is asserted; the message text is not fixed here.
        assertEquals(1, new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("status").getAsInt());
    }
}
