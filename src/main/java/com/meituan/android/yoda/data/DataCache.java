package com.meituan.android.yoda.data;

import java.util.HashMap;
import java.util.Map;

/** The records of the request codes in play, kept while their pages come and go. */
public final class DataCache {
    private static final Map<String, DataRecord> RECORDS = new HashMap<>();

    private DataCache() {
    }

    public static synchronized void put(String requestCode, DataRecord record) {
        RECORDS.put(requestCode, record);
    }

    public static synchronized DataRecord get(String requestCode) {
        return RECORDS.get(requestCode);
    }

    public static synchronized void remove(String requestCode) {
        RECORDS.remove(requestCode);
    }
}
