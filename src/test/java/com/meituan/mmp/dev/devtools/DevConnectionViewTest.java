/*
 * Checks that the dev tools connection view shows the failed status in red when the inspector
 * socket cannot connect, and that destroy takes the view off the activity. The port comes from
 * binding a ServerSocket to any free loopback port and closing it at once, so nothing should be
 * listening there when the connection is tried.
 */
package com.meituan.mmp.dev.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.meituan.mmp.dev.devtools.ui.DevConnectionView;
import com.meituan.mmp.lib.devtools.DevComponents;
import com.meituan.mmp.lib.devtools.DevTools;
import com.sankuai.meituan.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DevConnectionViewTest {

    @Test
    public void failedInspectorConnectionShowsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DevTools devTools = DevComponents.getDevToolsProvider().createDevTools(activity, null, "app1", true);
        devTools.attachToActivity(activity);
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        devTools.connect("ws://127.0.0.1:" + port + "/inspector");
        DevConnectionView view = ((DevToolsImpl) devTools).connectionView;
        TextView status = view.findViewById(R.id.status_text);
        String failed = activity.getString(R.string.mmp_dev_status_connect_failed);
        // The failure arrives asynchronously and the status is updated through the main looper,
        // which only runs when idled. So each pass sleeps and then idles, and 200 passes of 50 ms
        // cap the wait at 10 s.
        for (int i = 0; i < 200 && !failed.contentEquals(status.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, status.getText().toString());
        // The status circle's background colour must switch to red along with the failure text.
        assertEquals(Color.RED, view.statusCircleBackground.getColor().getDefaultColor());
        devTools.destroy();
        // destroy detaches the connection view, leaving it with no parent.
        assertNull(view.getParent());
    }
}
