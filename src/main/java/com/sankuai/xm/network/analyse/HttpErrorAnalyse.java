/*
 * Collects runs of consecutive HTTP failures that share an exception name and reports each run as
 * one summary event. Recording happens only between begin() and end(), and the instance is a
 * single shared object obtained through getInstance(). A run is reported once it holds six
 * entries, once the newest entry is MAX_TIME or more after the first, or when end() is called. The
 * mHttpInfos monitor guards both the buffer and the tag entry, and reporting is handed to a
 * scheduler queue so the logging runs off the caller's thread.
 */
package com.sankuai.xm.network.analyse;

import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorSDKUtils;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class HttpErrorAnalyse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 相同的错误最大缓存上。
     */
    public static final int MAX_SAME_COUNT = 6;
    /**
     * 相同错误，时间跨度的最大超过
     */
    public static final long MAX_TIME = 5 * 60 * 1000;
    /**
     * 需要报告上去的异常。
     */
    public final LinkedList<HttpInfo> mHttpInfos = new LinkedList<>();
    /**
     * 首个记录的异常，后续异常与其比较。
     */
    public HttpInfo mTagHttpInfo;
    /**
     * 是否开始记录
     */
    public boolean isStart = false;

    static {
        Paladin.record(1676599554970521936L);
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first
     * getInstance() call.
     */
    private static final class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final HttpErrorAnalyse HTTP_ERROR_ANALYSE = new HttpErrorAnalyse();

        public Holder() {
        }
    }

    private HttpErrorAnalyse() {
    }

    public static HttpErrorAnalyse getInstance() {
        return Holder.HTTP_ERROR_ANALYSE;
    }

    public void begin() {
        isStart = true;
    }

    /**
     * Flushes whatever run is buffered. An empty buffer is still passed on, and logReport then
     * logs nothing for it.
     */
    public void end() {
        isStart = false;
        synchronized (mHttpInfos) {
            // A copy is passed because clear() empties the live list before the queued task may
            // run.
            report(new ArrayList<HttpInfo>(mHttpInfos));
        }
        clear();
    }

    public void clear() {
        synchronized (mHttpInfos) {
            mTagHttpInfo = null;
            mHttpInfos.clear();
        }
    }

    public void record(HttpInfo httpInfo) {
        Object[] args = {httpInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7995e71dedd917cfbe3b562b27a1a6a1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7995e71dedd917cfbe3b562b27a1a6a1");
        } else if (isStart) {
            // Entries without an exception name are ignored and do not break the current run.
            if (!TextUtils.isEmpty(httpInfo.getExceptionName())) {
                synchronized (mHttpInfos) {
                    if (mTagHttpInfo == null) {
                        mTagHttpInfo = httpInfo;
                        mHttpInfos.add(httpInfo);
                    } else if (!httpInfo.getExceptionName().equals(mTagHttpInfo.getExceptionName())) {
                        // A different exception ends the run and starts the next one.
                        clear();
                        mTagHttpInfo = httpInfo;
                        mHttpInfos.add(httpInfo);
                    } else {
                        mHttpInfos.add(httpInfo);
                        // The span is measured from the first entry of the run, not the previous
                        // one. For example, with the tag at ts 0, a matching entry at ts 300000
                        // triggers a report, and so does the sixth matching entry at any time.
                        if (httpInfo.getTs() - mTagHttpInfo.getTs() >= MAX_TIME || mHttpInfos.size() >= MAX_SAME_COUNT) {
                            report(new ArrayList<HttpInfo>(mHttpInfos));
                            clear();
                        }
                    }
                }
            }
        }
    }

    private void report(ArrayList<HttpInfo> httpInfo) {
        Object[] args = {httpInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "351a7dc0ddf1df695cc9fade1c8441a5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "351a7dc0ddf1df695cc9fade1c8441a5");
        } else {
            // The copy handed in is captured by the task, so later changes to the buffer do not
            // affect what gets logged.
            ThreadPoolScheduler.getInstance().runOnQueueThread(23, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    logReport(httpInfo);
                }
            });
        }
    }

    private void logReport(ArrayList<HttpInfo> httpInfo) {
        Object[] args = {httpInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "67eb57bc5300d341437732e3e339213b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "67eb57bc5300d341437732e3e339213b");
            return;
        }
        // One event named "he" summarizes the run: network type, message, local IP and timestamp
        // come from the first entry, and count is the run length.
        if (httpInfo != null && !httpInfo.isEmpty()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("net", httpInfo.get(0).getNetType());
            data.put("msg", httpInfo.get(0).getExceptionMessage());
            data.put("ip", httpInfo.get(0).getLocalIp());
            data.put("time", httpInfo.get(0).getTs());
            data.put("count", httpInfo.size());
            MonitorSDKUtils.logEvent("he", data);
        }
    }
}
