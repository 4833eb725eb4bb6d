package com.sankuai.wme.thread;

/**
 * A worker thread of the app, kept by ThreadManager under its ThreadType.
 */
public class ThreadWorker {
}
