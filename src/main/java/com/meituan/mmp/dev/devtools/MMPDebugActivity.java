/*
 * Builds a developer screen for the mini-program runtime. Its buttons and check boxes write debug
 * flags into DebugHelper, PreloadSettings, GuardUtils, MMPEnvHelper or shared preferences. It also
 * lists running engines and app processes: refreshData rebuilds mItemList from GlobalEngineMonitor
 * records and ActivityManager processes, and ItemAdapter renders that shared list by item type.
 * Per-row buttons destroy an engine, kill a process with a shell kill, or send MockCrashTask to a
 * process. The list is rebuilt on resume, on the refresh button, when ProcessDieMonitor reports a
 * dead process, and twice through doubleRefresh after a destroy or kill.
 */
package com.meituan.mmp.dev.devtools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinTracker;
import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.engine.EngineRegistry;
import com.meituan.mmp.lib.engine.PreloadSettings;
import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.lib.mp.GlobalEngineMonitor;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.mp.ProcessDieMonitor;
import com.meituan.mmp.lib.mp.ipc.IpcTask;
import com.meituan.mmp.lib.utils.GuardUtils;
import com.meituan.mmp.lib.utils.IntentUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.lib.utils.WebViewUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MMPDebugActivity extends Activity {

    /**
     * Redirect hook passed to each PatchProxy.isSupport check in the activity's methods; when a
     * check succeeds, the call goes to PatchProxy.accessDispatch and the local body is skipped or
     * its result is replaced. The same pattern repeats in every nested class below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rows shown by mAdapter, in display order; refreshData clears and refills it, and the adapter
     * reads it directly by position, so the list view always reflects the latest rebuilt snapshot
     * once notified.
     */
    public List<ListItem> mItemList = new ArrayList<>();
    /**
     * Created with the activity, attached to the list view at the end of onCreate and notified by
     * refreshData.
     */
    public ItemAdapter mAdapter = new ItemAdapter();
    /**
     * Kept as a field so onRestart and the clear button can update the multi-process box after
     * onCreate has finished.
     */
    public CheckBox debugMultiProcess;

    static {
        PaladinTracker.track("cc35647a89b96c7555f7153759044273");
    }

    /**
     * IPC task that crashes a WebView in whichever process runs it. execute posts the work to the
     * main thread and returns null at once, before that work runs. The work takes the first engine
     * from EngineRegistry and loads the crash URL into a WebView from that engine's manager. With
     * no engines it only shows a toast, and any exception from obtaining or loading the WebView is
     * shown as a toast instead of propagating.
     */
    public static final class MockCrashTask extends IpcTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Object execute(Object[] params) throws Exception {
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // When several engines exist, the map's iteration order decides which engine's
                    // WebView is used.
                    Collection<AppEngine> engines = EngineRegistry.getEngineMap().values();
                    if (engines.isEmpty()) {
                        ToastUtils.toastForLongTime("no running app in target process, cannot mock a crash");
                    } else {
                        try {
                            AppEngine engine = engines.iterator().next();
                            engine.webViewManager.obtainWebView(MMPEnvHelper.getContext()).loadUrl("chrome://crash");
                            ToastUtils.toastForLongTime("WebView will crash");
                        } catch (Exception e) {
                            ToastUtils.toastForLongTime(e.toString());
                        }
                    }
                }
            });
            return null;
        }
    }

    /**
     * Rebuilds the list when ProcessDieMonitor reports a dead process, so rows for killed
     * processes disappear without a manual refresh; added in onCreate and removed in onDestroy.
     */
    public ProcessDieMonitor.ProcessDieListener processDieListener = new ProcessDieMonitor.ProcessDieListener() {
        @Override
        public void onProcessDied(MMPProcess process) {
            refreshData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PaladinTracker.track(R.layout.hera_debugview_activity));

        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //输入框
        EditText pathText = (EditText) findViewById(R.id.mini_app_path_txt);
        // init runs before widgetDefaultUrl is read, so the field is read after init has run. A
        // null or empty value leaves the text box as laid out.
        DebugHelper.init();
        if (!TextUtils.isEmpty(DebugHelper.widgetDefaultUrl)) {
            pathText.setText(DebugHelper.widgetDefaultUrl);
        }
        //进入小程序按钮
        Button enterButton = (Button) findViewById(R.id.enter_button);
        enterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The typed text becomes the intent data and the intent is restricted to this
                    // app's package, so only this app's components can handle it. A malformed
                    // entry or a missing handler lands in the catch, where the trace is printed
                    // and the click does nothing else.
                    Intent intent = new Intent()
                            .setData(Uri.parse(pathText.getText().toString()))
                            .setPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //保存widget的页面路径的按钮
        Button saveWidgetPathButton = (Button) findViewById(R.id.save_widget_button);
        saveWidgetPathButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the static value first, so this screen and DebugHelper agree at once. It
                // then persists the value under debug_widget_default_url with apply, which writes
                // asynchronously.
                DebugHelper.widgetDefaultUrl = pathText.getText().toString();
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putString("debug_widget_default_url", DebugHelper.widgetDefaultUrl).apply();
            }
        });
        //启动widget测试页面的按钮
        Button startWidgetButton = (Button) findViewById(R.id.start_widget_activity);
        startWidgetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed widget URI as a view intent, restricted to this package.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mmp://widget"));
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        });
        // Like most boxes below, this one is seeded with setChecked before its listener is
        // attached, so the initial state causes no write; only later user toggles call the setter.
        CheckBox navigateInWidgetCheckBox = (CheckBox) findViewById(R.id.navigateInWidget);
        navigateInWidgetCheckBox.setChecked(DebugHelper.navigateInWidget);
        navigateInWidgetCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugHelper.setNavigateInWidget(isChecked);
            }
        });
        CheckBox ignoreWidgetApiFailCheckbox = (CheckBox) findViewById(R.id.ignoreWidgetApiFail);
        ignoreWidgetApiFailCheckbox.setChecked(DebugHelper.ignoreWidgetApiFail);
        ignoreWidgetApiFailCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugHelper.setIgnoreWidgetApiFail(isChecked);
            }
        });
        CheckBox guardSwitch = (CheckBox) findViewById(R.id.cb_guard);
        guardSwitch.setChecked(GuardUtils.isGuardEnabled());
        guardSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GuardUtils.setGuardEnabled(isChecked);
            }
        });

        // 预览版本时在弹窗中附加描述列表
        findViewById(R.id.description_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DescriptionDialog dialog;
                String description = IntentUtils.getStringExtra(getIntent(), "description");
                // The text passed to the dialog is the version extra with the not-preview suffix
                // appended, and this happens in the preview branch too.
                String version = IntentUtils.getStringExtra(getIntent(), "version") + getResources().getString(R.string.mmp_debug_description_not_preview);
                dialog = new DescriptionDialog(MMPDebugActivity.this, version);
                // Only when the version extra equals the preview string does the dialog get the
                // description and a key/value list; otherwise it shows only the text given to its
                // constructor.
                if (getResources().getString(R.string.mmp_debug_preview).equals(IntentUtils.getStringExtra(getIntent(), "version"))) {
                    dialog.setDescription(description);
                    Context baseContext = getBaseContext();
                    // If the dialog's patch hook accepts this call, the dispatch replaces building
                    // the list. Otherwise a ListView using the dialog's layout params is filled
                    // from descriptionItems and added to contentLayout. Each map's description_key
                    // and description_value entries go to the matching text views of the item
                    // layout.
                    if (PatchProxy.isSupport(new Object[]{baseContext}, dialog, DescriptionDialog.changeQuickRedirect, false, "c833bb891119b5014beab4ae6c52e3ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{baseContext}, dialog, DescriptionDialog.changeQuickRedirect, false, "c833bb891119b5014beab4ae6c52e3ea");
                    } else {
                        ListView descriptionList = new ListView(baseContext);
                        descriptionList.setLayoutParams(dialog.layoutParams);
                        descriptionList.setAdapter(new SimpleAdapter(baseContext, dialog.descriptionItems,
                                PaladinTracker.track(R.layout.description_info_item),
                                new String[]{"description_key", "description_value"},
                                new int[]{R.id.description_key, R.id.description_value}));
                        dialog.contentLayout.addView(descriptionList);
                    }
                }
                dialog.show();
            }
        });

        CheckBox debugWebView = (CheckBox) findViewById(R.id.debug_webview_btn);
        debugWebView.setChecked(DebugHelper.debugWebView);
        debugWebView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only the debug_webview preference and shows a toast for each state; the
                // DebugHelper field that seeded the box is not changed by this listener.
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putBoolean("debug_webview", isChecked).apply();
                if (isChecked) {
                    ToastUtils.toast("按horn配置预加载");
                } else {
                    ToastUtils.toast("禁用预加载");
                }
            }
        });

        CheckBox keepCachedVersionCB = (CheckBox) findViewById(R.id.cb_keep_cached_version);
        keepCachedVersionCB.setChecked(DebugHelper.keepCachedVersion);
        keepCachedVersionCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toast shows only when enabling. It states that normal launches keep the
                // cached package without checking for updates, while checkUpdateUrl still takes
                // effect.
                DebugHelper.setKeepCachedVersion(isChecked);
                if (isChecked) {
                    ToastUtils.toast("保持当前缓存包，正常启动不检查更新，不阻止checkUpdateUrl生效");
                }
            }
        });

        // One preferences object is captured and reused by the listener, so
        // checkUpdateTestEnvironmentSW is read and written in the same store. The box starts
        // unchecked when the key is absent.
        final SharedPreferences preferences = MMPEnvHelper.getDefaultSharedPreferences();
        CheckBox packageUpdateSW = (CheckBox) findViewById(R.id.package_update_switch);
        packageUpdateSW.setChecked(preferences.getBoolean("checkUpdateTestEnvironmentSW", false));
        packageUpdateSW.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean("checkUpdateTestEnvironmentSW", isChecked).apply();
            }
        });

        CheckBox debugEUSw = (CheckBox) findViewById(R.id.debug_v8_btn);
        debugEUSw.setChecked(DebugHelper.debugV8);
        debugEUSw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the WebView debug box: only the debug_v8 preference is written,
                // and a toast is shown for each state.
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putBoolean("debug_v8", isChecked).apply();
                if (isChecked) {
                    ToastUtils.toast("启用v8调试");
                } else {
                    ToastUtils.toast("禁用预加载");
                }
            }
        });

        CheckBox webviewPreloadSw = (CheckBox) findViewById(R.id.cb_preload);
        webviewPreloadSw.setChecked(PreloadSettings.isPreloadEnabled());
        webviewPreloadSw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreloadSettings.setPreloadEnabled(isChecked);
            }
        });

        CheckBox useMtWebView = (CheckBox) findViewById(R.id.cb_useMtWebView);
        // The stored setting passes through WebViewUtils.isEnabled before seeding the box, while
        // toggling hands the plain boolean to DebugHelper.
        useMtWebView.setChecked(WebViewUtils.isEnabled(DebugHelper.getUseMtWebView()));
        useMtWebView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugHelper.setUseMtWebView(isChecked);
            }
        });
        findViewById(R.id.btn_open_url).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a fixed deep link restricted to this package; any failure to start it
                    // is printed and swallowed.
                    Intent intent = new Intent()
                            .setData(Uri.parse("demoapp://www.app.example/dev/mtwebview"))
                            .setPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        CheckBox forceTencentMap = (CheckBox) findViewById(R.id.cb_forceTencentMap);
        // The box reads as checked only when the map type is 1, so any other stored value opens
        // unchecked.
        forceTencentMap.setChecked(MMPEnvHelper.getMapType() == 1);
        forceTencentMap.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Marks the map type as chosen from this screen, then stores 1 when checked and 3
                // when unchecked.
                DebugHelper.mapTypeOverridden = true;
                MMPEnvHelper.setMapType(isChecked ? 1 : 3);
            }
        });

        CheckBox sameLayerErrorDowngrade = (CheckBox) findViewById(R.id.cb_forceSameLayerErrorDowngrade);
        sameLayerErrorDowngrade.setChecked(DebugHelper.forceSameLayerErrorDowngrade);
        sameLayerErrorDowngrade.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the static field changes; nothing is written to preferences here, unlike
                // the SDK replacement box below.
                DebugHelper.forceSameLayerErrorDowngrade = isChecked;
            }
        });

        CheckBox replaceMmpSdk = (CheckBox) findViewById(R.id.cb_replaceMmpSdk);
        replaceMmpSdk.setChecked(DebugHelper.replaceMmpSdk);
        replaceMmpSdk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the static field for the running process and also persists
                // debug_replace_mmp_sdk with apply.
                DebugHelper.replaceMmpSdk = isChecked;
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).
                        edit().putBoolean("debug_replace_mmp_sdk", isChecked).apply();
            }
        });

        //刷新进程
        findViewById(R.id.get_process_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        debugMultiProcess = (CheckBox) findViewById(R.id.debug_mp_btn);
        // Checked only for mode 1. Modes 2 and 0 both show unchecked, so the box alone cannot tell
        // forced-off from the online-config state.
        debugMultiProcess.setChecked(DebugHelper.getMultiProcessMode() == 1);

        debugMultiProcess.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores mode 1 and unchecked stores mode 2; each toggle shows a long
                // toast naming the forced state.
                if (isChecked) {
                    DebugHelper.setMultiProcessMode(1);
                    ToastUtils.toastForLongTime("强制开启多进程");
                } else {
                    DebugHelper.setMultiProcessMode(2);
                    ToastUtils.toastForLongTime("强制关闭多进程");
                }
            }
        });
        findViewById(R.id.clear_multiProcess_status).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先取消勾选，避免勾选监听把模式改回强制关闭
                debugMultiProcess.setChecked(false);
                // Example: with the box checked, the uncheck above fires the listener, which
                // stores 2 and toasts, and this line then overwrites the mode with 0 before a
                // second toast. With the box already unchecked, no listener fires and only 0 is
                // stored.
                DebugHelper.setMultiProcessMode(0);
                ToastUtils.toastForLongTime("采用在线配置");
            }
        });

        ListView mList = (ListView) findViewById(R.id.list_view);
        mList.setAdapter(mAdapter);
        // Pairs with removeListener in onDestroy, so the monitor stops calling refreshData on this
        // activity once it is destroyed.
        ProcessDieMonitor.addListener(processDieListener);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-syncs the box with the stored mode on return from the stopped state. If the value
        // differs, setChecked fires the listener above, which writes mode 1 or 2 back. For
        // example, a stored 0 with the box checked becomes 2.
        debugMultiProcess.setChecked(DebugHelper.getMultiProcessMode() == 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the engine and process rows from scratch.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessDieMonitor.removeListener(processDieListener);
    }

    private void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70e706d21e727f688dbf002febce7b87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70e706d21e727f688dbf002febce7b87");
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate rows. The order is engine
        // title, engines, process title, processes. notifyDataSetChanged must follow the refill so
        // the ListView re-queries getCount and getView.
        mItemList.clear();
        mItemList.add(new TitleItem("引擎（不含reload状态的）"));
        List<EngineItem> engineItemList = getRunningEngines();
        mItemList.addAll(engineItemList);
        mItemList.add(new TitleItem("进程"));
        List<ProcessItem> processItemList = getProcessBeanList();
        mItemList.addAll(processItemList);
        mAdapter.notifyDataSetChanged();
    }


    final void doubleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6eec999607aae100434feb041c1c7f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6eec999607aae100434feb041c1c7f3");
            return;
        }
        // Posts two rebuilds to the main thread, one at once and one 1000 ms later, so a destroy
        // or kill that finishes after the first pass shows up in the second. Because it posts
        // instead of calling refreshData directly, killProcess can call it from its background
        // thread.
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });

        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 1000L);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 获取全部引擎
     *
     * @return 引擎列表
     */
    private List<EngineItem> getRunningEngines() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39d5df9c4a3a3d38d91923c4e82fd002", 4611686018427387904L)) {
            return (List<EngineItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39d5df9c4a3a3d38d91923c4e82fd002");
        }
        // Wraps every record from GlobalEngineMonitor, keep-alive or not, as one EngineItem each,
        // in the monitor's order.
        List<EngineItem> engineList = new ArrayList<>();
        for (GlobalEngineMonitor.AppEngineRecord item : GlobalEngineMonitor.getInstance().getEngineRecords()) {
            engineList.add(new EngineItem(item));
        }
        return engineList;
    }

    /**
     * 获得保活引擎
     *
     * @return 保活列表
     */
    private List<EngineItem> getKeepAliveEngines() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e210da23af02f66c55830a0c442b6a4", 4611686018427387904L)) {
            return (List<EngineItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e210da23af02f66c55830a0c442b6a4");
        }
        // Same walk as getRunningEngines, but keeps only records whose isKeepAlive flag is set.
        List<EngineItem> engineList = new ArrayList<>();
        for (GlobalEngineMonitor.AppEngineRecord item : GlobalEngineMonitor.getInstance().getEngineRecords()) {
            if (item.isKeepAlive)
                engineList.add(new EngineItem(item));
        }
        return engineList;
    }

    /**
     * 获取全部的进程信息
     *
     * @return 进程列表
     */
    private List<ProcessItem> getProcessBeanList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2af5cca00c8b022ee1b55e199dd10674", 4611686018427387904L)) {
            return (List<ProcessItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2af5cca00c8b022ee1b55e199dd10674");
        }
        // Pairs each process ActivityManager reports with its MMPProcess state. The state map is
        // fetched once, then each process name is looked up. A name with no MMPProcess, or one
        // absent from the map, leaves the state null, and its row then shows only the pid.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        Map<MMPProcess, MMPProcess.ProcessState> states = MMPProcess.checkAllProcessStates();
        List<ProcessItem> processBeanList = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            MMPProcess processByName = MMPProcess.getProcessByName(process.processName);
            MMPProcess.ProcessState state = null;
            if (processByName != null) {
                state = states.get(processByName);
            }
            processBeanList.add(new ProcessItem(process.processName, process.pid, state));
        }
        return processBeanList;
    }

    final void killProcess(String processName, int pid) {
        if (PatchProxy.isSupport(new Object[]{processName, new Integer(pid)}, this, changeQuickRedirect, false, "f488cbbc0059552c0457e0d906a0f0b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processName, new Integer(pid)}, this, changeQuickRedirect, false, "f488cbbc0059552c0457e0d906a0f0b4");
            return;
        }
        // Runs on a background executor because exec and waitFor block. The shell command sends
        // signal 9 to the pid. Only exit status 0 produces the toast and the double refresh; an
        // exception only prints its trace.
        ExecutorUtils.Background.execute(new Runnable() {
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                try {
                    Process proc = runtime.exec("kill -9 " + pid + "\n");// 杀死那个进程
                    if (proc.waitFor() == 0) {
                        ToastUtils.toast("Process已经终止，进程id : " + pid);
                        doubleRefresh();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders mItemList through one shared row layout, setting the title, summary and two buttons
     * differently for each of the three item types.
     */
    final class ItemAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Caches the four views of a row; stored as the row's tag so a recycled row skips the
         * findViewById lookups.
         */
        final class ItemViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView titleView;
            public TextView summaryView;
            public Button primaryButton;
            public Button secondaryButton;

            private ItemViewHolder() {
                if (PatchProxy.isSupport(new Object[]{ItemAdapter.this}, this, changeQuickRedirect, false, "0c6f0dd4e4ff0b04663f03fe1b6860ba", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{ItemAdapter.this}, this, changeQuickRedirect, false, "0c6f0dd4e4ff0b04663f03fe1b6860ba");
                }
            }
        }

        public ItemAdapter() {
            if (PatchProxy.isSupport(new Object[]{MMPDebugActivity.this}, this, changeQuickRedirect, false, "70ad0cf89a505fdc1adfe8d27684c254", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{MMPDebugActivity.this}, this, changeQuickRedirect, false, "70ad0cf89a505fdc1adfe8d27684c254");
                return;
            }
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads mItemList by position itself, so this adapter's own code never uses
            // getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "0ded1eb40f173fce64a3f4a7fe7769c9", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "0ded1eb40f173fce64a3f4a7fe7769c9");
            }
            // The type decides recycling: ListView hands getView only views that were last used
            // for a row of the same type.
            return mItemList.get(position).getItemType();
        }

        public int getViewTypeCount() {
            // Yields 3 for types 0 to 2. This holds only while TYPE_PROCESS is the largest
            // constant; a new item type must be numbered within the count or the count raised, or
            // ListView gets a type out of range.
            return ListItem.TYPE_PROCESS + 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh holder is filled when the row is inflated; for a recycled row, the holder
            // stored in its tag replaces it.
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            final ListItem item = mItemList.get(position);
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(PaladinTracker.track(R.layout.hera_debugview_listview_item), null);
                itemViewHolder.titleView = (TextView) view.findViewById(R.id.item_title_view);
                itemViewHolder.summaryView = (TextView) view.findViewById(R.id.item_summary_view);
                itemViewHolder.primaryButton = (Button) view.findViewById(R.id.item_button_1);
                itemViewHolder.secondaryButton = (Button) view.findViewById(R.id.item_button_2);
                view.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) view.getTag();
            }
            // Binding runs for new and recycled rows alike, so every view that differs between
            // rows of one type must be set on each call.
            bindItem(item, itemViewHolder);
            return view;
        }

        private void bindItem(final ListItem item, ItemViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{item, holder}, this, changeQuickRedirect, false, "f394dfd815354c5c729abe23d46ee220", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{item, holder}, this, changeQuickRedirect, false, "f394dfd815354c5c729abe23d46ee220");
                return;
            }
            String summaryTxt = null;
            switch (item.getItemType()) {
                case ListItem.TYPE_TITLE: {
                    TitleItem headerItem = (TitleItem) item;
                    holder.titleView.setText(headerItem.title);
                    // Shows the primary button only when a listener was supplied. refreshData's
                    // titles use the one-argument constructor, so their button stays hidden.
                    if (headerItem.buttonListener != null) {
                        holder.primaryButton.setOnClickListener(headerItem.buttonListener);
                        holder.primaryButton.setText(headerItem.buttonText);
                        holder.primaryButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.primaryButton.setVisibility(View.GONE);
                    }
                    // no second button for title view.
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.summaryView.setVisibility(View.GONE);
                }
                break;
                case ListItem.TYPE_ENGINE: {
                    final EngineItem engineItem = (EngineItem) item;
                    holder.titleView.setText(engineItem.engineRecord.appId);
                    // Strips the package name from the process name. For example, com.example.app
                    // gives an empty string and the main-process label, while com.example.app:mmp
                    // gives ":mmp". Keep-alive engines get an extra line.
                    String processName = engineItem.engineRecord.process.getProcessName().replace(getPackageName(), "");
                    summaryTxt = processName.isEmpty() ? "主进程" : ("进程 " + processName);
                    if (engineItem.engineRecord.isKeepAlive)
                        summaryTxt += "\n引擎保活";
                    holder.summaryView.setText(summaryTxt);
                    // Destroys the engine by app id and refreshes twice. This branch sets neither
                    // the primary button's text nor its visibility.
                    holder.primaryButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalEngineMonitor.getInstance().destroyEngine(engineItem.engineRecord.appId);
                            doubleRefresh();
                        }
                    });
                    holder.secondaryButton.setVisibility(View.GONE);
                }
                break;
                case ListItem.TYPE_PROCESS: {
                    ProcessItem processItem = (ProcessItem) item;

                    holder.titleView.setText(processItem.processName);
                    // Example: pid 1234 with a known state gives "pid: 1234" followed by a space
                    // and the state's name. Main-process and current-process lines are appended
                    // below when they apply.
                    StringBuilder summaryTxtb = new StringBuilder("pid: " + processItem.pid);
                    if (processItem.processState != null) {
                        summaryTxtb.append(" " + processItem.processState.name());
                    }
                    if (MMPProcess.MAIN == MMPProcess.getProcessByName(processItem.processName)) {
                        summaryTxtb.append("\n 主进程");
                    }
                    if (TextUtils.equals(MMPProcess.getCurrentProcessName(), processItem.processName)) {
                        summaryTxtb.append("\n 当前进程");
                    }
                    holder.summaryView.setText(summaryTxtb);
                    holder.primaryButton.setText("杀死进程");
                    holder.primaryButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // killProcess already refreshes twice after a successful kill. This
                            // extra call also runs when the kill fails or is still pending, so the
                            // list is rebuilt right after the click either way.
                            killProcess(processItem.processName, processItem.pid);
                            doubleRefresh();
                        }
                    });
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText(R.string.mmp_debug_crash_web_view);
                    holder.secondaryButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks the MMPProcess up again at click time. A name that maps to no
                            // MMPProcess only shows a toast; otherwise a new MockCrashTask is sent
                            // to that process through invoke.
                            MMPProcess process = MMPProcess.getProcessByName(processItem.processName);
                            if (process == null) {
                                ToastUtils.toastForLongTime("Process is null");
                                return;
                            }
                            MockCrashTask request = new MockCrashTask();
                            request.invoke(process);
                        }
                    });
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Base of the three row kinds. getItemType drives both getItemViewType and the switch in
     * bindItem, so each subclass returns one fixed constant.
     */
    abstract static class ListItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The constants are consecutive from 0, which getViewTypeCount relies on.
         */
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_ENGINE = TYPE_TITLE + 1;
        public static final int TYPE_PROCESS = TYPE_ENGINE + 1;

        /**
         * 获取item类型
         *
         * @return type
         */
        public abstract int getItemType();
    }

    /**
     * Section header row. With the one-argument constructor, buttonText and buttonListener stay
     * null, which bindItem reads as no button.
     */
    static final class TitleItem extends ListItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String title;
        public String buttonText;
        public View.OnClickListener buttonListener;

        public TitleItem(String title) {
            this.title = title;
        }

        /**
         * Sets all three fields unless the patch hook takes the call.
         */
        private TitleItem(String title, String buttonText, View.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{title, buttonText, listener}, this, changeQuickRedirect, false, "93a7d77c597c644fe19b1c091b27c69a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{title, buttonText, listener}, this, changeQuickRedirect, false, "93a7d77c597c644fe19b1c091b27c69a");
                return;
            }
            this.title = title;
            this.buttonText = buttonText;
            this.buttonListener = listener;
        }


        @Override
        public final int getItemType() {
            return TYPE_TITLE;
        }
    }


    static final class EngineItem extends ListItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the monitor's record as given. bindItem reads its appId, process and isKeepAlive
         * flag each time the row is bound.
         */
        public EngineItem(GlobalEngineMonitor.AppEngineRecord engineRecord) {
            if (PatchProxy.isSupport(new Object[]{engineRecord}, this, changeQuickRedirect, false, "c24d25a03dde3210bfba05ed86040701", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{engineRecord}, this, changeQuickRedirect, false, "c24d25a03dde3210bfba05ed86040701");
                return;
            }
            this.engineRecord = engineRecord;
        }

        public GlobalEngineMonitor.AppEngineRecord engineRecord;

        @Override
        public final int getItemType() {
            return TYPE_ENGINE;
        }
    }

    static final class ProcessItem extends ListItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Captures one process's name and pid from ActivityManager, plus its MMPProcess state or
         * null. Later changes to that process show only after the next refresh builds a new item.
         */
        public ProcessItem(String processName, int pid, MMPProcess.ProcessState state) {
            if (PatchProxy.isSupport(new Object[]{processName, new Integer(pid), state}, this, changeQuickRedirect, false, "567a02dcd7b47161ecd12d8aed84eaed", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{processName, new Integer(pid), state}, this, changeQuickRedirect, false, "567a02dcd7b47161ecd12d8aed84eaed");
                return;
            }
            this.processName = processName;
            this.pid = pid;
            this.processState = state;
        }

        public String processName;
        public int pid;
        public MMPProcess.ProcessState processState;

        @Override
        public final int getItemType() {
            return TYPE_PROCESS;
        }
    }
}
