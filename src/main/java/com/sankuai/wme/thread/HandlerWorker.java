package com.sankuai.wme.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A worker whose thread runs a Looper: work posted to its handler runs there, one task at a time.
 */
public class HandlerWorker extends ThreadWorker {
    public Handler handler;

    public HandlerWorker(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
