package com.sankuai.meituan.enterprise.utils;

import android.content.Context;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

/**
 * The pages' analytics events: a page view (cid), a module view and a module click (bid on cid).
 */
public class StatisticsUtils {

    private static final String CHANNEL = "business";

    public static void pageView(Context context, String cid) {
        Statistics.getChannel(CHANNEL).writePageView(AppUtil.generatePageInfoKey(context), cid);
    }

    public static void moduleView(Context context, String cid, String bid) {
        Statistics.getChannel(CHANNEL).writeModelView(AppUtil.generatePageInfoKey(context), bid, null, cid);
    }

    public static void moduleClick(Context context, String cid, String bid) {
        Statistics.getChannel(CHANNEL).writeModelClick(AppUtil.generatePageInfoKey(context), bid, null, cid);
    }
}
