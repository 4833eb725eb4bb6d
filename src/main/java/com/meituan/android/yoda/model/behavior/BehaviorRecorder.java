package com.meituan.android.yoda.model.behavior;

import android.os.SystemClock;
import android.view.View;

import org.json.JSONArray;

/**
 * Records how the user types into a step's input: for each change, the view, the length of what
 * it holds and when. The next answer sent to the server takes the record along (its "behavior").
 */
public final class BehaviorRecorder {
    private static JSONArray records = new JSONArray();

    private BehaviorRecorder() {
    }

    public static synchronized void record(View view, String text) {
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        records.put(new JSONArray().put(name).put(text == null ? 0 : text.length()).put(SystemClock.uptimeMillis()));
    }

    /** The record so far as JSON ("[]" when empty), which starts a new one. */
    public static synchronized String drain() {
        String json = records.toString();
        records = new JSONArray();
        return json;
    }
}
