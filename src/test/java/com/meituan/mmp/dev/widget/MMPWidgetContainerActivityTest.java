/*
 * Drives the widget container from end to end. Default preferences supply the widget URL, the
 * initial data and the event names, and a button on the debug screen produces the intent that
 * opens the container. The test then checks the main widget's WebView, sending the edit box's text
 * into its JavaScript, event delivery through the fragment's controller, and adding a second
 * widget from a typed URL. The second test checks that an added second widget is still there after
 * the activity is recreated.
 */
package com.meituan.mmp.dev.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.meituan.mmp.dev.devtools.MMPDebugActivity;
import com.meituan.mmp.lib.MMPWidgetFragment;
import com.sankuai.meituan.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MMPWidgetContainerActivityTest {

    @Test
    public void debugScreenOpensTheContainerWhichShowsItsWidgets() {
        // Written before the container is built, because the URL and data it loads are checked
        // against these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("debug_widget_default_url", "https://widget.example/index.html")
                .putString(MMPWidgetContainerActivity.KEY_INITIAL_DATA, "{\"count\":2}")
                .putString(MMPWidgetContainerActivity.KEY_REGISTERED_EVENT, "tap, close")
                .apply();
        MMPDebugActivity debug = Robolectric.buildActivity(MMPDebugActivity.class).setup().get();
        debug.findViewById(R.id.start_widget_activity).performClick();
        // Takes the intent that the debug screen's button started, without launching it.
        Intent intent = shadowOf(debug).getNextStartedActivity();
        // Resolving through the package manager proves that the manifest maps this intent to the
        // container.
        assertEquals(MMPWidgetContainerActivity.class.getName(),
                debug.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // Builds the container from that same intent, so any extras it carries reach the activity.
        MMPWidgetContainerActivity activity = Robolectric.buildActivity(MMPWidgetContainerActivity.class, intent).setup().get();
        WebView main = widgetView(activity, R.id.widgetContainer);
        assertEquals("https://widget.example/index.html", shadowOf(main).getLastLoadedUrl());
        // The third container must hold a fragment view even though no one added it.
        assertNotNull(widgetView(activity, R.id.thirdWidgetContainer));
        MMPWidgetFragment fragment = (MMPWidgetFragment) activity.getSupportFragmentManager().findFragmentByTag("mmp_widget");
        // The initial data is parsed from the stored JSON text, so "count" arrives as the integer
        // 2.
        assertEquals(2, fragment.initialData.get("count"));

        ((EditText) activity.findViewById(R.id.dataEditText)).setText("{\"name\":\"x\"}");
        // The button evaluates JavaScript in the main WebView, and that script must contain the
        // typed JSON text unchanged.
        activity.findViewById(R.id.sendData).performClick();
        assertTrue(shadowOf(main).getLastEvaluatedJavascript().contains("{\"name\":\"x\"}"));

        // "tap" is one of the registered events ("tap, close") but "swipe" is not.
        fragment.controller.postEvent("tap", "1");
        fragment.controller.postEvent("swipe", "2");
        ShadowLooper.idleMainLooper();
        // The latest toast comes from tap, so the later unregistered swipe produced no toast.
        assertEquals("event: tap, 1", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.secondWidgetUrl)).setText("https://widget.example/second.html");
        activity.findViewById(R.id.addSecondWidget).performClick();
        ShadowLooper.idleMainLooper();
        // Adding makes the hidden second container visible and loads the typed URL into its own
        // WebView.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondWidgetContainer).getVisibility());
        assertEquals("https://widget.example/second.html", shadowOf(widgetView(activity, R.id.secondWidgetContainer)).getLastLoadedUrl());
    }

    @Test
    public void secondWidgetStaysVisibleWhenTheContainerIsRecreated() {
        ActivityController<MMPWidgetContainerActivity> controller = Robolectric.buildActivity(MMPWidgetContainerActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.secondWidgetUrl)).setText("https://widget.example/second.html");
        controller.get().findViewById(R.id.addSecondWidget).performClick();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds a new one from its saved state.
        MMPWidgetContainerActivity activity = controller.recreate().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondWidgetContainer).getVisibility());
        assertNotNull(widgetView(activity, R.id.secondWidgetContainer));
    }

    /**
     * Finds the fragment hosted in the container, checks that the fragment's view is the
     * container's first child, and returns that view as a WebView.
     */
    private static WebView widgetView(MMPWidgetContainerActivity activity, int containerId) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        assertNotNull(fragment);
        ViewGroup container = activity.findViewById(containerId);
        assertEquals(fragment.getView(), container.getChildAt(0));
        return (WebView) fragment.getView();
    }
}
