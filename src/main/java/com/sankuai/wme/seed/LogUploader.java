package com.sankuai.wme.seed;

import android.content.Context;

import java.util.List;

import rx.Observable;

/**
 * Sends a batch of logs to the server; emits the logs the server took, or null when it took none.
 */
public interface LogUploader {

    Observable<List<Log>> upload(Context context, List<Log> logs);
}
