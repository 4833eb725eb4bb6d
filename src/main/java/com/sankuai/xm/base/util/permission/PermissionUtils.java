/*
 * Checks and requests Android runtime permissions for the current process. The single-permission
 * checks all go through checkSelfPermission, while handlePermission splits a set into granted and
 * missing and runs one of two tasks. requestPermissions attaches one retained PermissionsFragment
 * per activity under FRAGMENT_TAG, with no view. It stores the caller's handler on that fragment
 * and lets the fragment ask the system; results come back through the fragment's
 * onRequestPermissionsResult to that handler. requestPermissionsForResult builds on this for the
 * top activity and, when the caller's callback does not handle a denial, shows a toast or a dialog
 * leading to the app's settings.
 */
package com.sankuai.xm.base.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Describe:权限获取工具类
 */
public class PermissionUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag under which requestPermissions looks up and adds the activity's PermissionsFragment, so
     * repeated requests reuse the same fragment.
     */
    public static final String FRAGMENT_TAG = "PermissionUtils.Fragment.Tag";
    /**
     * Request code used by requestPermissionsForResult; its result handler ignores results that
     * carry any other code.
     */
    public static final int REQUEST_CODE = 1109831601;

    static {
        Paladin.record(-5379203012188998140L);
    }

    /**
     * Callback for requestPermissionsForResult. It receives all-zero results through the handler's
     * onGranted path, or the system's real results; returning true marks the result as handled and
     * suppresses the default toast or settings dialog.
     */
    public interface PermissionCallback {
        boolean onGranted(String[] permissions, int[] grantResults);
    }

    /**
     * 申请权限回调
     */
    public interface PermissionRequestHandler {
        /**
         * 通过回调
         */
        void onGranted();

        /**
         * 授权回调
         *
         * @param fragment
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * 判断电话权限
     *
     * @param context
     * @return
     */
    public static boolean checkSelfPhoneStatePermission(Context context) {
        // Most methods in this file open with this guard: when PatchProxy.isSupport reports a
        // replacement for the method, accessDispatch runs it and its result is returned instead of
        // running the body below.
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26a0ec1369189764418600ba2344308d", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26a0ec1369189764418600ba2344308d")).booleanValue();
        }
        return checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * 判断权限
     *
     * @param context
     * @param permission
     * @return true表示已授权
     */
    public static boolean checkSelfPermission(@NonNull Context context, String permission) {
        Object[] objArr = {context, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7eff9b615b761f5b7010dd8de94e0068", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7eff9b615b761f5b7010dd8de94e0068")).booleanValue();
        }
        // Null and empty names are both rejected with IllegalArgumentException rather than
        // returning false, so callers must pass a real permission name.
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        }
        // Checks the permission for this process's own pid and uid; 0 is
        // PackageManager.PERMISSION_GRANTED, so any other result gives false.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == 0;
    }

    /**
     * 录音权限判断
     *
     * @param context
     * @return
     */
    public static boolean checkSelfAudioRecordPermission(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8404d1ce831d4e95aa98bc5c4cfb7dac", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8404d1ce831d4e95aa98bc5c4cfb7dac")).booleanValue();
        }
        return checkSelfPermission(context, "android.permission.RECORD_AUDIO");
    }

    /**
     * 照相权限判断
     *
     * @param context
     * @return
     */
    public static boolean checkSelfCameraPermission(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f733ea3a8f051c77115265f1c12232f8", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f733ea3a8f051c77115265f1c12232f8")).booleanValue();
        }
        return checkSelfPermission(context, "android.permission.CAMERA");
    }

    /**
     * 存储权限判断
     *
     * @param context
     * @return
     */
    public static boolean checkSelfStoragePermission(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b907e21914664e355ec9309a208108a", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b907e21914664e355ec9309a208108a")).booleanValue();
        }
        return checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * 判断是否已经打开拨打电话权限
     *
     * @param context
     * @return
     */
    public static boolean checkSelfCallPhonePermission(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "01ccf7a1c13c535504d8885d865125f6", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "01ccf7a1c13c535504d8885d865125f6")).booleanValue();
        }
        return checkSelfPermission(context, "android.permission.CALL_PHONE");
    }

    /**
     * 判断权限是否都授权
     *
     * @param grantResults
     * @return
     */
    public static boolean isGranted(int[] grantResults) {
        Object[] objArr = {grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d912c571eab1719fecf9a169181a45dc", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d912c571eab1719fecf9a169181a45dc")).booleanValue();
        } else if (grantResults == null || grantResults.length == 0) {
            // An empty result array counts as not granted rather than passing vacuously.
            return false;
        } else {
            // Every entry must be 0 (PERMISSION_GRANTED): {0, 0} gives true, while {0, -1} returns
            // false at the second entry.
            for (int granted : grantResults) {
                if (granted != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 处理申请的权限
     *
     * @param context
     * @param permissions      调用端提供需要获取的权限
     * @param grantedTask      通过后的回调
     * @param permissionTask   未通过权限申请后的回调
     */
    public static void handlePermission(Context context, String[] permissions, Runnable grantedTask, PermissionDeniedTask permissionTask) {
        // When permissions is null or empty, or either task is null, neither task runs and the
        // caller gets no callback at all.
        Object[] objArr = {context, permissions, grantedTask, permissionTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a94d4c6952314c8226e9ad2056eb5b3f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a94d4c6952314c8226e9ad2056eb5b3f");
        } else if (permissions != null && permissions.length != 0 && grantedTask != null && permissionTask != null) {
            // From API 23 permissions are granted at run time, so each one is checked here; on
            // older releases the else branch runs grantedTask without checking.
            if (Build.VERSION.SDK_INT >= 23) {
                // Collects only the permissions not yet granted, in the caller's order; for
                // example {CAMERA, RECORD_AUDIO} with CAMERA already granted leaves
                // [RECORD_AUDIO].
                ArrayList<String> needRequestPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                        needRequestPermissions.add(permission);
                    }
                }
                // Exactly one task runs per call: grantedTask when nothing is missing, otherwise
                // the denied task.
                if (needRequestPermissions.isEmpty()) {
                    grantedTask.run();
                } else {
                    // The missing list must be set before run, because the denied task reads
                    // needGrantedPermissions inside run.
                    permissionTask.setNeedGrantedPermissions(needRequestPermissions);
                    permissionTask.run();
                }
            } else {
                grantedTask.run();
            }
        }
    }

    /**
     * 权限申请
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param rationale
     * @param handler
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, String rationale, PermissionRequestHandler handler) {
        Object[] objArr = {activity, Integer.valueOf(requestCode), permissions, rationale, handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71a3aab0eb02bfd79e341437dfbd64ea", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71a3aab0eb02bfd79e341437dfbd64ea");
        } else if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            // Reuses the fragment left by an earlier request on this activity, so repeated calls
            // do not add a second one.
            PermissionsFragment permissionsFragment = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (permissionsFragment == null) {
                permissionsFragment = new PermissionsFragment();
                // Added without a container, so the fragment has no view and only hosts permission
                // requests and their results; commitAllowingStateLoss lets the add go ahead even
                // after the activity's state has been saved.
                fm.beginTransaction().add(permissionsFragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // Runs the add at once so the fragment is attached before its requestPermissions
                // is called below; Fragment.requestPermissions throws if the fragment is not
                // attached to an activity.
                fm.executePendingTransactions();
            }
            // The handler lives on the shared fragment, so a newer request replaces the handler of
            // an earlier one still in progress, and the earlier request's results then go to the
            // newer handler.
            permissionsFragment.permissionRequestHandler = handler;
            permissionsFragment.requestPermissions(activity, requestCode, permissions, rationale);
        }
    }

    /**
     * 功能权限申请
     *
     * @param permissions
     * @param rationale
     * @param callback
     */
    public static void requestPermissionsForResult(@NonNull String[] permissions, String rationale, PermissionCallback callback) {
        Object[] objArr = {permissions, rationale, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0163fbd422ea4a00315b37065ebd22ac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0163fbd422ea4a00315b37065ebd22ac");
            return;
        }
        // The request needs an activity to host the fragment; with no top activity the call only
        // logs, and callback is never called.
        Activity topActivity = LifecycleService.getInstance().getTopActivity();
        if (topActivity == null) {
            MLog.e("PermissionUtils", "requestPermissionsForResult::top activity is null.");
            return;
        }
        // Stops at the first permission that is not granted; if every one is granted the method
        // returns without calling callback.
        boolean needRequest = false;
        int length = permissions.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (!checkSelfPermission(topActivity, permissions[i])) {
                needRequest = true;
                break;
            } else {
                i++;
            }
        }
        if (!needRequest) {
            MLog.i("PermissionUtils", "requestPermissionsForResult::all permission is granted.");
            return;
        }
        requestPermissions(LifecycleService.getInstance().getTopActivity(), REQUEST_CODE, permissions, rationale, new PermissionRequestHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onGranted() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49377bf347678e81e9db494dee6c5b49", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49377bf347678e81e9db494dee6c5b49");
                } else if (callback != null) {
                    // Builds one 0 (granted) per requested permission, so the callback gets the
                    // same shape as a real system result; three permissions give {0, 0, 0}.
                    int[] grantResults = new int[permissions.length];
                    for (int i = 0; i < grantResults.length; i++) {
                        grantResults[i] = 0;
                    }
                    callback.onGranted(permissions, grantResults);
                }
            }

            @Override
            public final void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
                Object[] objArr = {fragment, Integer.valueOf(requestCode), permissions, grantResults};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27c858db23a48e1b4a6d0b5ccc23a6de", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27c858db23a48e1b4a6d0b5ccc23a6de");
                } else if (requestCode == 1109831601) {
                    // isHandle becomes true only when callback exists and returns true; a null
                    // callback or a false return falls through to the default feedback below.
                    boolean isHandle = false;
                    if (!(callback == null || !callback.onGranted(permissions, grantResults))) {
                        isHandle = true;
                    }
                    if (!isHandle) {
                        // The hosting activity supplies the package manager, the strings and the
                        // toast or dialog; nothing below runs unless ActivityUtils.isValidActivity
                        // accepts it.
                        Activity activity = fragment.getActivity();
                        // a cancelled request delivers empty result arrays
                        if (grantResults != null && grantResults.length > 0 && !PermissionUtils.isGranted(grantResults) && ActivityUtils.isValidActivity(activity)) {
                            // Finds the first denied entry; since isGranted is false on a
                            // non-empty array, one must exist and the loop stays in bounds. For
                            // example {0, -1, 0} stops at location 1, and only permissions[1] is
                            // reported.
                            int location = 0;
                            while (grantResults[location] == 0) {
                                location++;
                            }
                            PackageManager manager = activity.getPackageManager();
                            // A label from the app's own strings is preferred; getPermissionLabel
                            // returns one only for WRITE_EXTERNAL_STORAGE.
                            String permissionName = PermissionUtils.getPermissionLabel(activity, permissions[location]);
                            if (TextUtils.isEmpty(permissionName)) {
                                try {
                                    // Otherwise the system's label and description are joined as
                                    // "[label||description]"; if the permission is unknown, the
                                    // error is logged and the name stays as it was.
                                    PermissionInfo info = manager.getPermissionInfo(permissions[location], 128);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("[");
                                    sb.append(info.loadLabel(manager));
                                    sb.append("||");
                                    sb.append(info.loadDescription(manager));
                                    sb.append("]");
                                    permissionName = sb.toString();
                                } catch (PackageManager.NameNotFoundException e) {
                                    MLog.e("PermissionUtils", e, "requestPermissionsForResult:: get permission info failed");
                                }
                            }
                            // Null becomes an empty string so the formatted message below never
                            // shows the word null.
                            if (permissionName == null) {
                                permissionName = "";
                            }
                            // On API 23 and later, shouldShowRequestPermissionRationale is false
                            // when the system will no longer show the prompt, for example after
                            // the user chose not to be asked again; that case gets the dialog
                            // pointing to settings. A plain denial, or any denial on an older
                            // release, only gets a toast.
                            if (Build.VERSION.SDK_INT < 23 || fragment.shouldShowRequestPermissionRationale(permissions[location])) {
                                ToastUtils.showToast(activity, activity.getString(R.string.xm_sdk_permission_request_failed, permissionName));
                            } else {
                                PermissionUtils.showRationaleDialog(activity, permissionName);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 申请权限失败后的弹框提示
     *
     * @param context
     * @param permissionName
     */
    private static void showRationaleDialog(final Context context, CharSequence permissionName) {
        Object[] objArr = {context, permissionName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e704de3d7ad08ac03fb6df1f93b76528", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e704de3d7ad08ac03fb6df1f93b76528");
            return;
        }
        // The positive button opens this app's details page in system settings, where the
        // permission can be granted by hand; the negative button has no listener and only closes
        // the dialog.
        DialogUtils.showDialog(new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(context.getString(R.string.xm_sdk_permission_rationale, permissionName)).setPositiveButton(R.string.xm_sdk_btn_settings, new DialogInterface.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (context != null) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }
            }
        }).setNegativeButton(R.string.xm_sdk_btn_cancel, null).create());
    }

    /**
     * Returns an app-specific label only when both the hash check and the equals check match
     * WRITE_EXTERNAL_STORAGE; any other name yields null, and the caller falls back to
     * PackageManager.
     */
    private static String getPermissionLabel(Context context, String permission) {
        Object[] objArr = {context, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee9ac5a149ac14d751ef98ea3355115f", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee9ac5a149ac14d751ef98ea3355115f");
        } else if (permission.hashCode() == 1365911975 && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return context.getString(R.string.xm_sdk_permission_label_storage);
        } else {
            return null;
        }
    }

    /**
     * Retained fragment with no view that issues the system permission request for its activity
     * and relays the outcome to permissionRequestHandler; PermissionUtils.requestPermissions
     * creates it, attaches it and sets its handler.
     */
    public static class PermissionsFragment extends Fragment {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The rationale dialog currently or last shown; kept so showMessageOKCancel can avoid
         * stacking dialogs and onDestroyView can dismiss it.
         */
        public AlertDialog mAlertDialog;
        /**
         * Set by PermissionUtils.requestPermissions before each request; it receives onGranted or
         * the forwarded system result, and every use checks it for null first.
         */
        public PermissionRequestHandler permissionRequestHandler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance across activity recreation such as rotation, so the handler and
            // dialog fields survive until the result arrives.
            setRetainInstance(true);
        }

        @Override
        public void onDestroyView() {
            // Dismisses the dialog in onDestroyView and clears the field, so a later
            // showMessageOKCancel builds a fresh dialog for the current context.
            DialogUtils.dismissDialog(this.mAlertDialog);
            this.mAlertDialog = null;
            super.onDestroyView();
        }

        /**
         * Overload of the platform's requestPermissions(String[], int) that serves as the entry
         * point: a set that is already fully granted goes straight to the handler's onGranted, and
         * only the missing permissions are requested from the system under id.
         */
        @TargetApi(23)
        public void requestPermissions(final Context context, final int id, final String[] permissions, final String rationale) {
            Object[] objArr = {context, Integer.valueOf(id), permissions, rationale};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e95aaf43db6fb1741009f1648e5f184a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e95aaf43db6fb1741009f1648e5f184a");
                return;
            }
            // The dialog text is the caller's rationale followed by a fixed string from resources.
            final String reason = rationale + context.getString(R.string.xm_sdk_confirm_ok_if_need);
            PermissionUtils.handlePermission(context, permissions, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PermissionsFragment.this.permissionRequestHandler != null) {
                        PermissionsFragment.this.permissionRequestHandler.onGranted();
                    }
                }
            }, new PermissionDeniedTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    boolean showMessageOKCancel = false;
                    // handlePermission always passes a non-empty list, so only an unset or empty
                    // list reaches this toast.
                    if (needGrantedPermissions == null || needGrantedPermissions.isEmpty()) {
                        ToastUtils.showToast(context, R.string.xm_sdk_no_permissions_request);
                    } else {
                        // If any one missing permission should show a rationale, the whole request
                        // waits for the user to confirm the dialog; otherwise the system prompt is
                        // requested at once.
                        Iterator<String> it = needGrantedPermissions.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (PermissionsFragment.this.shouldShowRequestPermissionRationale(it.next())) {
                                showMessageOKCancel = true;
                                break;
                            }
                        }
                        if (showMessageOKCancel) {
                            // The system request happens only from the OK button; Cancel issues no
                            // request, so no result reaches the handler. showMessageOKCancel also
                            // skips the dialog while one is already showing, so this listener may
                            // never run.
                            PermissionsFragment.this.showMessageOKCancel(context, reason, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String[] needRequest = new String[needGrantedPermissions.size()];
                                    needGrantedPermissions.toArray(needRequest);
                                    // When this fragment is nested, the request goes through the
                                    // parent fragment; otherwise this fragment requests it and
                                    // receives onRequestPermissionsResult itself.
                                    if (PermissionsFragment.this.getParentFragment() != null) {
                                        PermissionsFragment.this.getParentFragment().requestPermissions(needRequest, id);
                                    } else {
                                        PermissionsFragment.this.requestPermissions(needRequest, id);
                                    }
                                }
                            });
                            // Returns so the direct request below is skipped while the dialog
                            // waits for the user.
                            return;
                        }
                        // No rationale is needed, so the missing permissions are requested at
                        // once, routed the same way as from the OK button.
                        String[] needRequest = new String[needGrantedPermissions.size()];
                        needGrantedPermissions.toArray(needRequest);
                        if (PermissionsFragment.this.getParentFragment() != null) {
                            PermissionsFragment.this.getParentFragment().requestPermissions(needRequest, id);
                        } else {
                            PermissionsFragment.this.requestPermissions(needRequest, id);
                        }
                    }
                }
            });
        }

        @Override
        @TargetApi(23)
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The result is passed on with this fragment as its source, which lets the handler
            // reach the hosting activity through fragment.getActivity().
            if (this.permissionRequestHandler != null) {
                this.permissionRequestHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }
        }

        /**
         * Shows a dialog whose OK button runs okListener and whose Cancel button only closes it.
         */
        private void showMessageOKCancel(Context context, String message, DialogInterface.OnClickListener okListener) {
            Object[] objArr = {context, message, okListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b17c1eed92b5c112c0751f8468efe757", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b17c1eed92b5c112c0751f8468efe757");
                return;
            }
            AlertDialog alertDialog = this.mAlertDialog;
            // A new dialog is built only when none is showing; while one is visible this call does
            // nothing, and okListener is discarded.
            if (alertDialog == null || !alertDialog.isShowing()) {
                this.mAlertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(message).setPositiveButton(R.string.xm_sdk_btn_ok, okListener).setNegativeButton(R.string.xm_sdk_btn_cancel, null).create();
                DialogUtils.showDialog(this.mAlertDialog, context);
            }
        }
    }
}
