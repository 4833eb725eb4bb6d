package com.sankuai.xm.base.db;

/**
 * Settings of a database: how many threads serve it and who is told when it opens.
 */
public abstract class DBConfig {
    public abstract int getCoreThread();

    public abstract DBOpenListener getOpenListener();
}
