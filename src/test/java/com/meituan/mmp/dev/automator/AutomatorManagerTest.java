/*
 * Exercises the automator manager end to end against a loopback MockWebServer, which serves a
 * WebSocket at /automator and a script body at /automator.js. The server's listener pushes its
 * socket and every text it receives into queues, and the service callback pushes what the manager
 * hands it. poll waits up to ten seconds on a queue, so a missing message shows up as null instead
 * of hanging the test. The steps run in this order: a message sent before connecting, the script
 * load, a forwarded call, a page evaluation registered late, and the sendAutoMessage API.
 */
package com.meituan.mmp.dev.automator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.mmp.lib.api.ApiManager;
import com.meituan.mmp.lib.devtools.automator.AutomatorManagerProvider;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.PageEvalCallback;
import com.meituan.mmp.lib.devtools.automator.ServiceOperateCallback;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AutomatorManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the server's onOpen; the test takes the one server-side socket from here to push
     * messages to the manager.
     */
    private final BlockingQueue<WebSocket> serverSockets = new LinkedBlockingQueue<>();
    /**
     * Texts the server received from the manager, in arrival order.
     */
    private final BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
    /**
     * What the service callback received, prefixed "message " or "script " so the two delivery
     * paths can be told apart.
     */
    private final BlockingQueue<String> atService = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        // Shutting the server down closes its listener and any open WebSocket.
        server.shutdown();
    }

    private static String poll(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void talksToTheTestServer() throws Exception {
        // MockWebServer answers requests in enqueue order, so the first request gets the upgrade
        // and the second gets the script body, as the paths checked later confirm.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSockets.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                atServer.add(text);
            }
        }));
        server.enqueue(new MockResponse().setBody("automator.start();"));
        // Port 0 lets the system pick a free port, read back through getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        IAutomatorManager manager = AutomatorManagerProvider.get();
        // With no socket yet sendMessage returns false, yet the test expects this same text to
        // reach the server once the socket opens.
        assertFalse(manager.sendMessage("{\"method\":\"App.ready\"}"));
        manager.registerServiceCallback("app1", new ServiceOperateCallback() {
            @Override
            public void onMessage(String message) {
                atService.add("message " + message);
            }

            @Override
            public void onScript(String script) {
                atService.add("script " + script);
            }
        });
        manager.connectSocket(RuntimeEnvironment.getApplication(),
                "ws://127.0.0.1:" + server.getPort() + "/automator", server.url("/automator.js").toString());
        // isConnecting is true between connectSocket and the socket opening, and false again by
        // the time the held message has arrived.
        assertTrue(manager.isConnecting());
        WebSocket serverSocket = serverSockets.poll(10, TimeUnit.SECONDS);
        // what was sent before the socket existed goes out once it opens
        assertEquals("{\"method\":\"App.ready\"}", poll(atServer));
        assertFalse(manager.isConnecting());

        serverSocket.send("{\"method\":\"App.loadScript\"}");
        // App.loadScript makes the manager fetch the script URL and pass its body to onScript.
        assertEquals("script automator.start();", poll(atService));
        assertEquals("/automator", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals("/automator.js", server.takeRequest(10, TimeUnit.SECONDS).getPath());

        serverSocket.send("{\"id\":\"7\",\"method\":\"App.callFunction\",\"params\":{\"value\":\"getData\"}}");
        assertEquals("message {\"id\":\"7\",\"method\":\"App.callFunction\",\"params\":{\"value\":\"getData\"}}", poll(atService));

        // a page that registers after the server's page message still gets it, and answers
        serverSocket.send("{\"method\":\"Page.evaluate\",\"params\":{\"value\":\"1+1\"}}");
        // Waits up to 200 × 50 ms = 10 s for the manager to hold the page message in pendingPage,
        // so the callback below registers only after the message has arrived.
        for (int i = 0; i < 200 && ((AutomatorManager) manager).pendingPage == null; i++) {
            Thread.sleep(50);
        }
        final BlockingQueue<String> atPage = new LinkedBlockingQueue<>();
        manager.registerPageCallback(new PageEvalCallback() {
            @Override
            public void onResult(String result) {
                atPage.add(result);
            }
        });
        // The held evaluation value is delivered as soon as a page callback registers.
        assertEquals("1+1", poll(atPage));
        // Once connected, sendMessage returns true and the text reaches the server exactly as
        // sent.
        assertTrue(manager.sendMessage("{\"method\":\"Page.evaluateResult\",\"params\":{\"value\":\"2\"}}"));
        assertEquals("{\"method\":\"Page.evaluateResult\",\"params\":{\"value\":\"2\"}}", poll(atServer));

        // the service's sendAutoMessage API sends its param as it is
        final BlockingQueue<String> apiResults = new LinkedBlockingQueue<>();
        ApiManager.invoke("sendAutoMessage", new JSONObject("{\"event\":\"done\"}"), new IApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                apiResults.add("success");
            }

            @Override
            public void onFail() {
                apiResults.add("fail");
            }
        });
        // The API reports success, and the server receives the param's JSON text unchanged.
        assertEquals("success", poll(apiResults));
        assertEquals("{\"event\":\"done\"}", poll(atServer));
    }
}
