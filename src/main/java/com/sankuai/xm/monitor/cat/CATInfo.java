package com.sankuai.xm.monitor.cat;

/**
 * One report for the Cat monitor; IDataReportCat passes it on unchanged.
 */
public class CATInfo {
}
