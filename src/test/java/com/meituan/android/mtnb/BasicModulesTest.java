/*
 * Drives the native modules through the real bridge just as a page would. Each test opens a
 * trusted web view activity via JsBridgeTest.openTrusted, sends a JSON message naming business,
 * module, method, data and callback id, and compares the JSON of the reply script. Replies come in
 * two shapes: keyed by callbackId for direct answers, or by handlerId when the message named a
 * handler. An empty string from send means the command has not answered yet, as with dialogs,
 * permission pages and network calls, whose answer is read later with lastReply or awaitReply.
 */
package com.meituan.android.mtnb;

import static com.meituan.android.mtnb.JsBridgeTest.assertJson;
import static com.meituan.android.mtnb.JsBridgeTest.awaitReply;
import static com.meituan.android.mtnb.JsBridgeTest.lastReply;
import static com.meituan.android.mtnb.JsBridgeTest.message;
import static com.meituan.android.mtnb.JsBridgeTest.openTrusted;
import static com.meituan.android.mtnb.JsBridgeTest.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.mtnb.system.RequestPermissionActivity;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity;
import com.sankuai.meituan.enterprise.network.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** One job of each module, called through the bridge as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class BasicModulesTest {

    /**
     * Started only by the tests that call the server; tearDown stops it after every test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Pulls the inner "data" object out of a reply, the part a module writes; callbackId and the
     * rest are dropped.
     */
    private static JsonObject data(String reply) {
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void storeThenRetrieveGivesTheValueBack() {
        // Trust must be granted first; on an untrusted page, commands such as storage answer "no
        // such command", as the bridge tests show.
        SqtKNBWebViewActivity page = openTrusted();
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"data\":\"store success\"}}",
                send(page, message("basic", "storage", "store", "{\"key\":\"city\",\"value\":\"北京\"}", "cb1")));
        // store answers with a bare data string, while retrieve answers with status, message and
        // an object holding the value.
        assertJson("{\"callbackId\":\"cb2\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"value\":\"北京\"}}}",
                send(page, message("basic", "storage", "retrieve", "{\"key\":\"city\"}", "cb2")));
    }

    @Test
    public void getNetworkTypeAnswersTheNetworkType() {
        SqtKNBWebViewActivity page = openTrusted();
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager lets the test set the active network; wifi is reported
        // as "wifi".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"networkType\":\"wifi\"}}}",
                send(page, message("basic", "network", "getNetworkType", "{}", "cb1")));

        // A mobile network with the UMTS subtype is reported as "3g", so the answer depends on the
        // subtype, not only on the type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        assertJson("{\"callbackId\":\"cb2\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"networkType\":\"3g\"}}}",
                send(page, message("basic", "network", "getNetworkType", "{}", "cb2")));
    }

    @Test
    public void alertShowsADialogAndAnswersOnClick() {
        SqtKNBWebViewActivity page = openTrusted();
        // The alert answers nothing until a button is pressed, so send returns the empty string.
        assertEquals("", send(page, message("basic", "system", "alert",
                "{\"title\":\"提示\",\"message\":\"已保存\",\"button\":\"好\"}", "cb1")));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已保存", shadowOf(dialog).getMessage().toString());
        assertEquals("好", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The click posts the answer, so the main looper is idled before the last reply is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\"}}", lastReply(page));
    }

    @Test
    public void getContactListWithoutThePermissionAnswersOnceAfterThePermissionPage() {
        SqtKNBWebViewActivity page = openTrusted();
        // Without the contacts permission the module starts a permission page and waits for its
        // result.
        assertEquals("", send(page, message("basic", "system", "getContactList", "{}", "cb1")));

        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the permission activity from the very intent that was started and feeds it a
        // denial for the contacts request code; the module then answers cb1 with authoried false,
        // spelled as the module writes it.
        Robolectric.buildActivity(RequestPermissionActivity.class, ask).create().get().onRequestPermissionsResult(
                RequestPermissionActivity.REQUEST_CONTACT_PERMISSION, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"authoried\":false}}}",
                lastReply(page));
    }

    @Test
    public void isInstalledAppTellsAnInstalledFromAMissingPackage() {
        SqtKNBWebViewActivity page = openTrusted();
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        // Registers a package in the shadow package manager, so only that name counts as
        // installed.
        shadowOf(page.getPackageManager()).installPackage(maps);

        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"installed\":true}}}",
                send(page, message("basic", "system", "isInstalledApp", "{\"package\":\"com.example.maps\"}", "cb1")));
        // A missing package gives status 1, while message stays "ok" and data still carries
        // installed false.
        assertJson("{\"callbackId\":\"cb2\",\"data\":{\"status\":1,\"message\":\"ok\",\"data\":{\"installed\":false}}}",
                send(page, message("basic", "system", "isInstalledApp", "{\"package\":\"com.example.none\"}", "cb2")));
    }

    @Test
    public void publishReachesASubscriberAndNotAnUnsubscribedOne() {
        SqtKNBWebViewActivity subscriber = openTrusted();
        SqtKNBWebViewActivity leaver = openTrusted();
        SqtKNBWebViewActivity publisher = openTrusted();
        // subscribe answers with the handler id as subId, which unsubscribe needs later.
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"success\",\"data\":{\"subId\":\"onPaid\"}}}",
                send(subscriber, message("basic", "message", "subscribe", "{\"action\":\"paid\",\"handlerId\":\"onPaid\"}", "cb1")));
        send(leaver, message("basic", "message", "subscribe", "{\"action\":\"paid\",\"handlerId\":\"onPaid2\"}", "cb1"));
        assertJson("{\"callbackId\":\"cb2\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{}}}",
                send(leaver, message("basic", "message", "unsubscribe", "{\"action\":\"paid\",\"subId\":\"onPaid2\"}", "cb2")));
        ((WebView) subscriber.findViewById(R.id.mtnb_webview)).evaluateJavascript("", null);
        ((WebView) leaver.findViewById(R.id.mtnb_webview)).evaluateJavascript("", null);

        // Both listeners' last scripts were reset to empty just before this publish, so whatever
        // they hold afterwards can only come from it.
        assertJson("{\"callbackId\":\"cb3\",\"data\":{\"status\":0,\"message\":\"success\",\"data\":{}}}",
                send(publisher, message("basic", "message", "publish", "{\"action\":\"paid\",\"info\":{\"order\":7}}", "cb3")));
        // The subscriber is called by its handler id with the action and info the publisher sent.
        assertJson("{\"handlerId\":\"onPaid\",\"data\":{\"action\":\"paid\",\"info\":{\"order\":7}}}", lastReply(subscriber));
        // The leaver unsubscribed with its subId, so the publish must not reach it.
        assertEquals("", lastReply(leaver));
    }

    @Test
    public void sendIsAnsweredByTheServer() throws Exception {
        // The body is queued before start, so the first request is answered with it.
        server.enqueue(new MockResponse().setBody("pong"));
        server.start();
        SqtKNBWebViewActivity page = openTrusted();
        // The proxy answers on another thread, so nothing comes back here; the reply arrives later
        // under the handler id named in the message.
        assertEquals("", send(page, message("basic", "proxy", "send", "{\"handlerId\":\"onPong\",\"url\":\""
                + server.url("/api/ping") + "\",\"type\":\"post\",\"body\":\"q=1\"}", "cb1")));

        assertJson("{\"handlerId\":\"onPong\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":\"pong\"}}", awaitReply(page));
        // Checks that the method, path and form body the page gave reached the server unchanged.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /api/ping q=1", request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
    }

    @Test
    public void downloadImageSavesTheImageAndAnswersWithItsFile() throws Exception {
        // Bytes served as an image; the saved file must match them exactly.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png)));
        server.start();
        SqtKNBWebViewActivity page = openTrusted();
        assertEquals("", send(page, message("basic", "media", "downloadImage",
                "{\"url\":\"" + server.url("/logo.png") + "\"}", "cb1")));

        // The download answers off the main thread, so awaitReply polls for it; the reply's data
        // is the path of the saved file.
        JsonObject data = data(awaitReply(page));
        assertEquals(0, data.get("status").getAsInt());
        File file = new File(data.get("data").getAsString());
        // Images are saved in mtnb_images under the app's files directory.
        assertEquals(new File(page.getFilesDir(), "mtnb_images"), file.getParentFile());
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void uploadImageWithUnreadableDataIsAnsweredWithAnError() {
        SqtKNBWebViewActivity page = openTrusted();
        // Data that is a JSON string rather than an object cannot be read as upload arguments, and
        // the module answers status 1 with its own message.
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":1,\"message\":\"ImageUpload data is invalid.\"}}",
                send(page, message("basic", "media", "uploadImage", "\"{url\"", "cb1")));
    }

    @Test
    public void previewImageOpensTheImageViewer() {
        SqtKNBWebViewActivity page = openTrusted();
        // Preview answers at once and opens a viewer activity through an implicit intent.
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"data\":\"OK\"}}", send(page, message("basic", "media",
                "previewImage", "{\"current\":\"https://site-one.example/a.png\",\"urls\":[]}", "cb1")));

        // The started intent carries the current image as a data URI with an image type, so any
        // image viewer can handle it.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://site-one.example/a.png", viewer.getDataString());
        assertEquals("image/*", viewer.getType());
    }

    @Test
    public void getFingerprintAnswersWithoutOneWhereTheAppHasNone() {
        SqtKNBWebViewActivity page = openTrusted();
        // With no fingerprint the reply holds status and message but no data key.
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\"}}",
                send(page, message("basic", "fingerprint", "getFingerprint", "{}", "cb1")));
    }

    /**
     * Writes an account and a user record into the account preferences, which the account module
     * reads as the signed-in user.
     */
    private static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mt_enterprise_account", Context.MODE_PRIVATE).edit()
                .putString("account", "13800138000").putString("user", "{\"userId\":42}").commit();
    }

    @Test
    public void getUserInfoAnswersWithTheSignedInUser() {
        signIn();
        SqtKNBWebViewActivity page = openTrusted();
        // The reply takes id from the stored user record and name from the stored account string.
        assertJson("{\"callbackId\":\"cb1\",\"data\":{\"status\":0,\"message\":\"ok\",\"data\":{\"id\":42,\"name\":\"13800138000\"}}}",
                send(page, message("sqt", "account", "getUserInfo", "{}", "cb1")));
    }

    @Test
    public void logoutSignsTheUserOut() {
        signIn();
        SqtKNBWebViewActivity page = openTrusted();
        // logout answers at once under the given handler id, and afterwards the account manager
        // has no user.
        assertJson("{\"handlerId\":\"onLogout\",\"data\":{\"status\":0,\"data\":\"logout ok\"}}",
                send(page, message("sqt", "account", "logout", "{\"handlerId\":\"onLogout\"}", "cb1")));
        assertNull(AccountManager.getInstance().getUser());
    }
}
