package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/**
 * One answer of the verification server: status 1 with data, or status 0 with an error. Gson reads
 * data as plain maps and lists, numbers as Double.
 */
public class YodaResult {
    public int status;
    public Map<String, Object> data;
    public Error error;

    @Override
    public String toString() {
        return "YodaResult{status=" + status + ", data=" + data + ", error=" + error + '}';
    }
}
