/*
 * Builds a floating performance panel from a layout and attaches it over the activity's window as
 * soon as the view is constructed. It then exposes one setter per metric, and each setter formats
 * a value into its TextView. The PerformanceView itself is never added to a layout; it only holds
 * the inflated panelView and the decor view the panel was placed in. Each setter posts its update
 * through ExecutorUtils.runOnUiThread. hide removes the panel from the same decor view, so show
 * must have run with a non-null context first.
 */
package com.meituan.mmp.dev.performance;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.lib.utils.ScreenUtils;
import com.sankuai.meituan.enterprise.R;

public class PerformanceView extends View {
    public static final String TAG = "PerformanceView";
    public View panelView;
    public TextView performanceDataText;
    public TextView cpuUseRateView;
    public TextView memoryUsageView;
    public TextView pageSwitchingTimeView;
    public TextView startupTimeView;
    public TextView firstRenderTimeView;
    public TextView frameRateView;
    public TextView dataCacheView;
    public TextView fileCacheView;

    /**
     * Decor view the panel was attached to in show; it stays null when the context was null, and
     * hide depends on it.
     */
    public ViewGroup decorView;

    public PerformanceView(Context context) {
        super(context);
        // Inflated without a parent, so the layout root's own params are not applied and show
        // supplies FrameLayout params instead.
        panelView = LayoutInflater.from(context).inflate(R.layout.hera_performance_dialog, null);
        performanceDataText = panelView.findViewById(R.id.performance_data);
        cpuUseRateView = panelView.findViewById(R.id.cpu_use_rate);
        memoryUsageView = panelView.findViewById(R.id.memory_usage);
        pageSwitchingTimeView = panelView.findViewById(R.id.page_switching_time);
        startupTimeView = panelView.findViewById(R.id.startup_time_consuming);
        firstRenderTimeView = panelView.findViewById(R.id.firstrender_time);
        frameRateView = panelView.findViewById(R.id.frame_rate);
        dataCacheView = panelView.findViewById(R.id.data_cache);
        fileCacheView = panelView.findViewById(R.id.file_cache);
        // Attaching from the constructor means that creating this view is what makes the panel
        // appear.
        show();
    }

    // Attaches the panel to the right half of the activity's decor view.
    private void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        // Half the screen width, for example 540 px on a screen 1080 px wide.
        params.width = ScreenUtils.getScreenWidth(getContext()) / 2;
        Context context = getContext();
        if (context != null) {
            params.topMargin = ScreenUtils.getStatusBarHeight() + 200;
            // The cast requires the constructor's context to be an Activity, whose window supplies
            // the decor view.
            decorView = ((ViewGroup) ((Activity) context).getWindow().getDecorView());
            decorView.addView(panelView, params);
        }
    }

    /**
     * Removes only panelView; it cannot be shown again on this instance, because show is private
     * and runs only from the constructor.
     */
    void hide() {
        decorView.removeView(panelView);
    }

    public void setCpuUseRate(double cpuUseRate) {
        // The TextView change is handed to ExecutorUtils.runOnUiThread, so the calling thread
        // never touches the view directly.
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The resource string is a format pattern that takes this single double value.
                cpuUseRateView.setText(String.format(getResources().getString(R.string.mmp_unit_cpu_use_rate), cpuUseRate));
            }
        });
    }

    public void setMemoryUsage(long memoryUsage) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                memoryUsageView.setText(String.format(getResources().getString(R.string.mmp_unit_memory_usage), memoryUsage));
            }
        });
    }

    public void setPageSwitchingTime(long pageSwitchingTime) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page switching, startup and first render times all use the mmp_unit_milli_second
                // pattern, so the three values display in the same unit.
                pageSwitchingTimeView.setText(String.format(getResources().getString(R.string.mmp_unit_milli_second), pageSwitchingTime));
            }
        });
    }

    public void setStartupTimeConsuming(long startupTime) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startupTimeView.setText(String.format(getResources().getString(R.string.mmp_unit_milli_second), startupTime));
            }
        });
    }

    public void setFirstRenderTime(long firstRenderTime) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstRenderTimeView.setText(String.format(getResources().getString(R.string.mmp_unit_milli_second), firstRenderTime));
            }
        });
    }

    public void setFrameRate(long frameRate) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameRateView.setText(String.format(getResources().getString(R.string.mmp_unit_frame_rate), frameRate));
            }
        });
    }

    public void setDataCache(long dataCache) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Data cache and file cache sizes share the mmp_unit_cache_data pattern.
                dataCacheView.setText(String.format(getResources().getString(R.string.mmp_unit_cache_data), dataCache));
            }
        });
    }

    public void setFileCache(long fileCache) {
        ExecutorUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileCacheView.setText(String.format(getResources().getString(R.string.mmp_unit_cache_data), fileCache));
            }
        });
    }
}
