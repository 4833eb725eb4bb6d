/*
 * Seeds the stored per-day traffic with MAX_DAYS past days, then records one long-connection
 * transfer and one HTTP transfer for today. Reading the stored JSON back checks today's totals and
 * that the oldest day was dropped.
 */
package com.sankuai.xm.monitor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.extendwrapper.DataReportTrafficWrapper;
import com.sankuai.xm.login.XmLoginInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatisticsContextTest {
    @Test
    public void trafficAddsUpForTodayAndTheOldestDayIsDropped() {
        XmLoginInit.appInit();
        Map<String, DayTraffic> stored = new HashMap<>();
        // Day d stores upload d under traffic type 1, dated 2020-01-0d.
        for (int d = 1; d <= TrafficStatisticsContext.MAX_DAYS; d++) {
            DayTraffic day = new DayTraffic();
            day.setDate("2020-01-0" + d);
            DayTraffic.Traffic traffic = new DayTraffic.Traffic();
            traffic.setUploadSize(d);
            day.setTraffic(1, traffic);
            stored.put(day.getDate(), day);
        }
        ElephantSharedPreference.getInstance().put(TrafficStatisticsContext.KEY_DAY_TRAFFIC, DayTraffic.dayTrafficMap2Json(stored));

        // Trace for today's type 0: upload 100 + 5 + 10 = 115, download 200 + 20 + 30 = 250.
        DataReportTrafficWrapper.getInstance().logLcTrafficStaticsEvent(100, 200);
        TrafficStatisticsContext.TrafficStatistics.create().setReqHeadSize(5).setReqBodySize(10)
                .setResHeadSize(20).setResponseBodyLength(30).endTraffic();

        Map<String, DayTraffic> read = DayTraffic.json2DayTrafficMap(ElephantSharedPreference.getInstance()
                .getString(TrafficStatisticsContext.KEY_DAY_TRAFFIC, "[]"));
        // Today's entry pushes the count to MAX_DAYS + 1, so 2020-01-01 goes.
        assertEquals(TrafficStatisticsContext.MAX_DAYS, read.size());
        assertFalse(read.containsKey("2020-01-01"));
        // Day 7 stored only upload 7, so its total is 7.
        assertEquals(7, read.get("2020-01-07").getTotalSize());
        DayTraffic.Traffic today = read.get(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).getTraffic(0);
        assertEquals(115, today.getUploadSize());
        assertEquals(250, today.getDownloadSize());
    }
}
