package com.sankuai.xm.network;

/**
 * Base of the SDK's request schedulers.
 */
public abstract class AbstractScheduler implements Scheduler {
}
