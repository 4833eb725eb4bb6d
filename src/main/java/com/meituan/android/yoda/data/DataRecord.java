package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;

/** What is known of one request code: the server's page answer (its action and types). */
public class DataRecord {
    public YodaResult result;
}
