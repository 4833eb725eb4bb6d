/*
 * Checks the developer performance panel under Robolectric. A manager taken from DevComponents is
 * given memory, CPU, first-render, frame-rate and file-cache values and is shown over a bare
 * activity. The test then reads the text views in that activity's decor view back as formatted
 * strings. Values set before and after show() both appear, a later value replaces an earlier one,
 * and hide() removes the panel's views from the window.
 */
package com.meituan.mmp.dev.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.mmp.lib.devtools.DevComponents;
import com.meituan.mmp.lib.devtools.IPerformanceManager;
import com.sankuai.meituan.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PerformanceViewTest {

    /**
     * Throws if the id is not in the decor view, because findViewById then returns null.
     */
    private static String text(View decor, int id) {
        return ((TextView) decor.findViewById(id)).getText().toString();
    }

    @Test
    public void panelShowsTheValuesItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        IPerformanceManager manager = DevComponents.getPerformanceManagerProvider().getPerformanceManager();
        // Set before show(), so the panel must pick up values stored before it exists.
        manager.setMemoryUsage(2048);
        manager.show(activity);
        manager.setCpuUseRate(12.5);
        manager.setFirstRenderTime(340);
        manager.setFrameRate(58);
        manager.setFileCache(16);
        // Runs the work posted to the main thread, which must happen before the views hold the new
        // text.
        ShadowLooper.idleMainLooper();
        assertEquals("2048 KB", text(decor, R.id.memory_usage));
        assertEquals("12.50%", text(decor, R.id.cpu_use_rate));
        assertEquals("340 ms", text(decor, R.id.firstrender_time));
        assertEquals("58 fps", text(decor, R.id.frame_rate));
        assertEquals("16 KB", text(decor, R.id.file_cache));
        // The startup time is never set, so its view stays empty.
        assertEquals("", text(decor, R.id.startup_time_consuming));

        // Taken again from the provider, so this manager must drive the same panel that is already
        // shown.
        DevComponents.getPerformanceManagerProvider().getPerformanceManager().setCpuUseRate(99);
        ShadowLooper.idleMainLooper();
        // Whole numbers still get two decimals: 99 becomes "99.00%".
        assertEquals("99.00%", text(decor, R.id.cpu_use_rate));

        manager.hide();
        // After hide() the id is no longer found anywhere under the decor view.
        assertNull(decor.findViewById(R.id.cpu_use_rate));
    }
}
