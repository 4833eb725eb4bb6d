/*
 * Accumulates upload and download byte counts into a record per date and app id, kept as JSON in
 * the config file. The long connection, through logLcTrafficStaticsEvent, and HTTP exchanges,
 * through TrafficStatistics.endTraffic, both end in addTraffic. That method reads the stored JSON,
 * adds to today's entry for the current app id, trims old dates and writes the result back.
 */
package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.IMCore;
import com.sankuai.xm.extend.IDataReportTraffic;
import com.sankuai.xm.extendwrapper.ConfigFileWrapper;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the SDK's traffic per day and app id, the long connection's and each HTTP request's, in
 * the SDK's settings file under KEY_DAY_TRAFFIC (DayTraffic's JSON). The last MAX_DAYS days are kept.
 */
public class TrafficStatisticsContext implements IDataReportTraffic {
    public static final String KEY_DAY_TRAFFIC = "xm_sdk_day_traffic";
    public static final int MAX_DAYS = 7;
    public static volatile TrafficStatisticsContext sInstance;

    public static TrafficStatisticsContext getInstance() {
        if (sInstance == null) {
            synchronized (TrafficStatisticsContext.class) {
                if (sInstance == null) {
                    sInstance = new TrafficStatisticsContext();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void logLcTrafficStaticsEvent(long upLen, long downLen) {
        addTraffic(upLen, downLen);
    }

    /**
     * Synchronized because each call is a read-modify-write of the whole stored JSON, and two
     * calls at once would otherwise lose one update.
     */
    public synchronized void addTraffic(long upload, long download) {
        // Nothing is written when neither side moved. A negative side is clamped to 0 below, so
        // upload 100 with download -5 adds 100 and 0.
        if (upload <= 0 && download <= 0) {
            return;
        }
        ConfigFileWrapper config = ConfigFileWrapper.getInstance();
        // Held in a TreeMap so that the dates sort, and yyyy-MM-dd strings sort in calendar order.
        TreeMap<String, DayTraffic> days = new TreeMap<>(DayTraffic.json2DayTrafficMap(config.getString(KEY_DAY_TRAFFIC, "[]")));
        // Locale.US keeps the digits ASCII; the date follows the device's default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        DayTraffic day = days.get(date);
        if (day == null) {
            day = new DayTraffic();
            day.setDate(date);
            days.put(date, day);
        }
        // Traffic is credited to whichever app id is current when the call is made.
        int appId = IMCore.getInstance().getAppId();
        DayTraffic.Traffic traffic = day.getTraffic(appId);
        if (traffic == null) {
            traffic = new DayTraffic.Traffic();
        }
        traffic.setUploadSize(traffic.getUploadSize() + Math.max(0, upload));
        traffic.setDownloadSize(traffic.getDownloadSize() + Math.max(0, download));
        day.setTraffic(appId, traffic);
        // Drops the earliest dates: with eight days stored, the first key is polled, which leaves
        // the seven most recent, today included.
        while (days.size() > MAX_DAYS) {
            days.pollFirstEntry();
        }
        config.put(KEY_DAY_TRAFFIC, DayTraffic.dayTrafficMap2Json(days));
    }

    /**
     * The sizes of one HTTP exchange: what went up (request headers and body) and came down.
     */
    public static class TrafficStatistics {
        public URL mUrl;
        public int mConnectType;
        public long mReqHeadSize;
        public long mReqBodySize;
        public long mResHeadSize;
        public long mResBodySize;

        public static TrafficStatistics create() {
            return new TrafficStatistics();
        }

        public TrafficStatistics setURL(URL url) {
            mUrl = url;
            return this;
        }

        /** 102 for a request that may not take Shark, 103 for one that may. */
        public TrafficStatistics setConnectType(int connectType) {
            mConnectType = connectType;
            return this;
        }

        public TrafficStatistics setReqHeadSize(long size) {
            mReqHeadSize = size;
            return this;
        }

        public TrafficStatistics setReqBodySize(long size) {
            mReqBodySize = size;
            return this;
        }

        public TrafficStatistics setResHeadSize(long size) {
            mResHeadSize = size;
            return this;
        }

        public TrafficStatistics setResponseBodyLength(long size) {
            mResBodySize = size;
            return this;
        }

        public void endTraffic() {
            // Upload counts the request's head and body, download the response's; for example 200
            // + 1000 up and 300 + 5000 down add 1200 and 5300.
            getInstance().addTraffic(mReqHeadSize + mReqBodySize, mResHeadSize + mResBodySize);
        }
    }
}
