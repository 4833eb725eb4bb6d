/*
 * Runs PermissionUtils.requestPermissionsForResult for the storage permission against a
 * Robolectric activity. The request adds PermissionUtils' fragment under FRAGMENT_TAG and starts
 * the system prompt; the test answers by calling that fragment's onRequestPermissionsResult
 * itself. A grant reaches the callback with no dialog or toast. A denial with no rationale leads
 * to a dialog that opens the app's settings, and a denial after the rationale dialog shows a
 * toast. Each test resets the IM SDK and initialises the shell before building the activity.
 */
package com.sankuai.xm.base.util.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.xm.XmInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A runtime permission asked for on the top activity, then granted or denied in the prompt. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Written by the request callback, so each test can assert what PermissionUtils passed back.
     */
    private Activity mActivity;
    private String[] mGrantedPermissions;
    private int[] mGrantResults;

    @Before
    public void setUp() {
        // Called before init, in that order, as XmInit requires.
        XmInit.freshProcess();
        AppShellManager.getInstance().init();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void request() {
        PermissionUtils.requestPermissionsForResult(STORAGE, "保存图片需要存储权限", (permissions, grantResults) -> {
            mGrantedPermissions = permissions;
            mGrantResults = grantResults;
            // Returns false in every test, including the denials where PermissionUtils' own dialog
            // or toast still appears.
            return false;
        });
        // Idling the main looper runs the posted work, so the fragment, the prompt or the
        // explanation exists before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system prompt was started, and the user answers it with these results. */
    private void answerPrompt(int result) {
        // getNextStartedActivityForResult removes the recorded start, so each prompt is answered
        // once.
        Intent prompt = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        PermissionUtils.PermissionsFragment fragment = (PermissionUtils.PermissionsFragment)
                mActivity.getFragmentManager().findFragmentByTag(PermissionUtils.FRAGMENT_TAG);
        // The fragment gets the answer directly, with PermissionUtils' own REQUEST_CODE and the
        // single storage permission.
        fragment.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, STORAGE, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void grantedInThePrompt() {
        request();
        answerPrompt(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(STORAGE, mGrantedPermissions);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, mGrantResults);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deniedForGoodLeadsToTheSettingsScreen() {
        request();
        answerPrompt(PackageManager.PERMISSION_DENIED);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, mGrantResults);

        // No rationale flag is set in this test, so the denial is treated as final and an
        // AlertDialog is expected instead of a toast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您已禁止存储权限，请到设置中开启", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button is expected to open the system details screen for this app's
        // package.
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + mActivity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void explainedFirstThenDeniedOnceGivesAToast() {
        // With the rationale flag set, an explanation dialog comes before the system prompt, and
        // its positive button goes on with the request.
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        request();
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存图片需要存储权限，如需开启请点击确定", message(explanation));
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        answerPrompt(PackageManager.PERMISSION_DENIED);
        // After the explanation, a denial shows only a toast and no settings dialog.
        assertEquals("获取存储权限失败", ShadowToast.getTextOfLatestToast());
    }
}
