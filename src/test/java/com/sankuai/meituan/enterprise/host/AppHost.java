/*
 * Resolves the launcher intent to an activity class, builds that activity, and prints its decor
 * view as an indented tree. If a click is requested, the test presses the view, looks for a
 * started intent on the activity first and then on the application, and prints the opened page
 * through the same show helper. print recurses depth first and skips views that are not visible.
 */
package com.sankuai.meituan.enterprise.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app (not a test): launches the manifest's launcher activity under
 * Robolectric and prints what its screen shows. With -Dclick=ID it then clicks the view of that id
 * and prints the page that opens.
 *
 * <pre>mvn -B -q test -Dtest=AppHost [-Dclick=login]</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher match, and throws if the manifest declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Passes the launcher intent, so getIntent() inside the activity returns it as it would on
        // a start from the home screen.
        Activity activity = show(Class.forName(info.activityInfo.name), launcher);

        String click = System.getProperty("click");
        if (click == null || click.isEmpty()) {
            return;
        }
        // The name must be an id resource of the app's package; getIdentifier gives 0 for an
        // unknown name.
        int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
        System.out.println("click " + click);
        activity.findViewById(id).performClick();
        // Runs any posted click work, so an activity started by it is recorded before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            // An activity started through the application context is recorded on the application's
            // shadow, not on the activity's.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("no page opened");
            return;
        }
        try {
            show(Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            System.out.println("opens " + next.getComponent().getClassName() + ", a page not in this app; extras " + next.getExtras());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Class<?> page, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // printed.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) page, intent).setup().get();
        System.out.println("== " + page.getName());
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids above 0x7f000000, the app package's resource range, are named, so framework ids
        // are left out.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Returns the resource the drawable was created from; a value of 0 or below means it
            // is unknown and prints "?".
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line.append(" image ").append(image > 0 ? view.getResources().getResourceEntryName(image) : "?");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
