package com.sankuai.wme.seed;

import java.util.List;

import rx.Scheduler;

/**
 * Where seed logs wait for their upload. Its work runs on its scheduler.
 */
public interface LogStore {

    void insert(Log log);

    /** The oldest logs, at most max of them. */
    List<Log> query(int max);

    /** How many logs of the level it holds. */
    int count(String level);

    void delete(List<Log> logs);

    Scheduler getScheduler();
}
