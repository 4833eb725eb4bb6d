package com.sankuai.meituan.mtlive.common.report;

/**
 * The app's receiver of the live SDK's reports, set in MTLiveConfig.
 */
public interface Reporter {
}
