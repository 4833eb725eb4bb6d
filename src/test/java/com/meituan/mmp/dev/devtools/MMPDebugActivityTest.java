/*
 * Checks the debug activity and the debug switch broadcast against DebugHelper's stored settings.
 * The first test clicks each toggle and saves a widget URL. It then resets the static flags and
 * calls DebugHelper.init to show that they come back from storage. It also checks that a new
 * activity shows them and that clearing the multi-process status brings the mode back to 0. The
 * second test sends the switch broadcast with and without enablePreload. The third lists one child
 * process and checks that its kill button ends it.
 */
package com.meituan.mmp.dev.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.engine.PreloadSettings;
import com.sankuai.meituan.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MMPDebugActivityTest {

    /**
     * performClick runs the view's click listener synchronously, so its effects can be asserted
     * straight after.
     */
    private static void click(MMPDebugActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void togglesAreSavedAndReadBackThroughDebugHelper() {
        ActivityController<MMPDebugActivity> controller = Robolectric.buildActivity(MMPDebugActivity.class).setup();
        MMPDebugActivity activity = controller.get();
        click(activity, R.id.navigateInWidget);
        click(activity, R.id.cb_keep_cached_version);
        click(activity, R.id.debug_webview_btn);
        click(activity, R.id.cb_replaceMmpSdk);
        click(activity, R.id.debug_mp_btn);
        // Checking the multi-process box sets the mode to 1 at once.
        assertEquals(1, DebugHelper.getMultiProcessMode());
        ((TextView) activity.findViewById(R.id.mini_app_path_txt)).setText("https://widget.example/page");
        click(activity, R.id.save_widget_button);
        // The activity is taken through destroy before the flags are reset, so whatever init reads
        // back must come from storage.
        controller.pause().stop().destroy();

        // Clearing these statics makes the following init the only source of the true values
        // asserted below.
        DebugHelper.navigateInWidget = false;
        DebugHelper.keepCachedVersion = false;
        DebugHelper.replaceMmpSdk = false;
        DebugHelper.widgetDefaultUrl = null;
        DebugHelper.init();
        assertTrue(DebugHelper.navigateInWidget);
        assertTrue(DebugHelper.keepCachedVersion);
        assertTrue(DebugHelper.debugWebView);
        assertTrue(DebugHelper.replaceMmpSdk);
        assertEquals(1, DebugHelper.getMultiProcessMode());
        assertEquals("https://widget.example/page", DebugHelper.widgetDefaultUrl);

        // A fresh activity must show the stored state in its check boxes and text field.
        MMPDebugActivity again = Robolectric.buildActivity(MMPDebugActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.debug_webview_btn)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.debug_mp_btn)).isChecked());
        assertEquals("https://widget.example/page", ((TextView) again.findViewById(R.id.mini_app_path_txt)).getText().toString());

        // Back to the online setting: the box is unchecked first, and the mode ends at 0, not 2.
        click(again, R.id.clear_multiProcess_status);
        assertFalse(((CheckBox) again.findViewById(R.id.debug_mp_btn)).isChecked());
        assertEquals(0, DebugHelper.getMultiProcessMode());
        // init after clearing still reads 0, so the cleared mode was stored, not just changed in
        // memory.
        DebugHelper.init();
        assertEquals(0, DebugHelper.getMultiProcessMode());
    }

    @Test
    public void switchBroadcastTurnsDebugOnAndSetsPreload() {
        Context app = RuntimeEnvironment.getApplication();
        // debug is switched off first, so only the broadcast can turn it back on.
        DebugHelper.debug = false;
        // setPackage aims the broadcast at this app's own receiver; idling the main looper then
        // delivers it.
        app.sendBroadcast(new Intent(MMPDebugSwitchBroadcastReceiver.DEBUG_SWITCH_ACTION)
                .setPackage(app.getPackageName()).putExtra("enablePreload", false));
        shadowOf(app.getMainLooper()).idle();
        assertTrue(DebugHelper.debug);
        assertFalse(PreloadSettings.isPreloadEnabled());
        // init reads the stored values back, so debug stays on and enablePreload stays off.
        DebugHelper.init();
        assertTrue(DebugHelper.debug);
        assertFalse(DebugHelper.enablePreload);

        // Without the enablePreload extra, preload ends up enabled, and a new activity's preload
        // box shows it.
        app.sendBroadcast(new Intent(MMPDebugSwitchBroadcastReceiver.DEBUG_SWITCH_ACTION).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertTrue(PreloadSettings.isPreloadEnabled());
        MMPDebugActivity activity = Robolectric.buildActivity(MMPDebugActivity.class).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_preload)).isChecked());
    }

    @Test
    public void killProcessEndsTheChosenProcess() throws Exception {
        // A real OS process for the kill button to end; sleep 60 keeps it alive for the whole
        // test.
        Process child = new ProcessBuilder("sleep", "60").start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Process.pid returns a long, narrowed here to the int that RunningAppProcessInfo
            // takes.
            int pid = (int) child.pid();
            // Only the child is listed, so no row can name this process or pid 0.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":child", pid, null)));
            MMPDebugActivity activity = Robolectric.buildActivity(MMPDebugActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.list_view);
            // rows: engine title, process title, the child
            assertEquals(3, list.getAdapter().getCount());
            // Position 2 is the child's row, after the two title rows.
            TextView title = list.getAdapter().getView(2, null, list).findViewById(R.id.item_title_view);
            assertEquals(app.getPackageName() + ":child", title.getText().toString());
            list.getAdapter().getView(2, null, list).findViewById(R.id.item_button_1).performClick();
            // The kill must end the child within ten seconds.
            assertTrue(child.waitFor(10, TimeUnit.SECONDS));
            // 137 is 128 + 9, the exit status reported for a process ended by SIGKILL.
            assertEquals(137, child.exitValue());
        } finally {
            // destroyForcibly keeps the child from outliving a failed assertion.
            child.destroyForcibly();
        }
    }
}
