/*
 * Supplies a DBConfig that asks for zero core threads and registers no open listener.
 */
package com.sankuai.xm.base.db;

import com.meituan.android.paladin.Paladin;

public class EmptyDBConfig extends DBConfig {

    static {
        Paladin.record(8230349571117072921L);
    }

    @Override
    public int getCoreThread() {
        return 0;
    }

    @Override
    public DBOpenListener getOpenListener() {
        return null;
    }
}
